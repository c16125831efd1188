package cn.mivevex.customer.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.utils.FileUtils;
import cn.mivevex.core.util.SdCardUtils;
import cn.mivevex.core.widget.photoview.PhotoViewAttacher;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 预览发送的相册图片
 *
 */
public class PreSendImgActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.send_img)
	private Button sendButton;
	@ViewInject(R.id.toggle)
	private CheckBox originalCheckBox;
	@ViewInject(R.id.img)
	private ImageView imageView;
	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.title)
	private TextView titleView;

	private PhotoViewAttacher photoViewAttacher;

	private String photoUrl;
	/**
	 * Set only by the checkbox listener. It decides whether send returns the untouched file or a
	 * compressed copy.
	 */
	private boolean isOriginal = false;
	/**
	 * Written by the worker thread before it posts message 1, and read in the handler only after
	 * that message arrives.
	 */
	private String uploadedUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_sendimg;
	}

	@Override
	protected void initView() {
		titleView.setText("预览图片");
		sendButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		photoUrl = getIntent().getStringExtra("photoUrl");
		photoViewAttacher = new PhotoViewAttacher(imageView);
		IDRApplication.getInstance().getImageLoader().displayImage("file://" + photoUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The attacher is created before the bitmap exists, so it is refreshed once
				// loading ends to fit the zoom to the real image.
				photoViewAttacher.update();
			};
		});

		originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isOriginal = true;
					originalCheckBox.setTextColor(Color.parseColor("#333333"));
					// Ticking the box shows the file size next to the label, read from the file
					// length each time.
					originalCheckBox.setText("原图" + getFileSize());
				} else {
					isOriginal = false;
					originalCheckBox.setTextColor(Color.parseColor("#999999"));
					originalCheckBox.setText("原图");
				}
			}
		});
	}

	private String getFileSize() {
		File file = new File(photoUrl);
		String fileSize = null;
		try {
			// The call is wrapped so that any failure is printed and the method returns null
			// instead of throwing.
			fileSize = SdCardUtils.formatFileSize(file.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_img:
			if (isOriginal) {
				Intent intent = new Intent();
				intent.putExtra("photoUrl", photoUrl);
				setResult(RESULT_OK, intent);
				finish();

			} else {
				DialogStackUtils.showLoading(this, R.string.loading);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Each compressed copy gets a fresh name from the current time in
						// milliseconds, so earlier copies in the cache folder are not overwritten.
						uploadedUrl = AppConfig.cacheDir + "/cache/" + System.currentTimeMillis() + ".png";
						FileUtils.saveFile(FileUtils.compressImage(photoUrl), uploadedUrl);
						handler.sendEmptyMessage(1);
					}
				}).start();
			}
			break;
		case R.id.tv_back_icon:
			finish();
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread, where the dialog and the result can be touched. Only
			// message 1 is handled.
			if (msg.what == 1) {
				DialogStackUtils.dismissLoading();
				Intent intent = new Intent();
				intent.putExtra("photoUrl", uploadedUrl);
				setResult(RESULT_OK, intent);
				finish();
			}
		};
	};
}
