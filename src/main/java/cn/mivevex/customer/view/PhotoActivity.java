/*
 * Lets the user pick an image from the app's image folder or the device gallery, or take a new
 * photo, and then either return the chosen path to the caller or crop it into an uploaded avatar.
 * initView reads the caller's "flag" extra, initData starts loadImages, and the background scan
 * posts message 1 so the handler can build the grid adapter and pick the click listener for that
 * flag. Results arrive in onActivityResult: request 1002 adds a fresh camera shot to the list, and
 * 2012 saves the cropped bitmap, uploads it, updates the customer record and finishes. capturePath
 * is saved across recreation because the camera app runs while this activity may be destroyed.
 */
package cn.mivevex.customer.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PictureGridViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.ImageUploader;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * [拍照获取图片]
 * 
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.activity_photo_gridview)
	private GridView gridView;
	@ViewInject(R.id.tv_right_text_title)
	private TextView rightTextView;
	@ViewInject(R.id.tv_back_icon)
	private TextView backIconView;

	/**
	 * Written by the loader thread and read or changed on the UI thread, so initView wraps it in a
	 * synchronized list. The adapter shares the same list, so grid positions index straight into
	 * it.
	 */
	private List<String> imagePaths;
	private PictureGridViewAdapter photoAdapter;
	private ImageUploader imageUploader;

	/**
	 * Target file the camera is told to write to; it is set only when a capture starts and is read
	 * back when result 1002 arrives.
	 */
	private String capturePath;
	private String imageFormat = "png";
	/**
	 * Set by the message handler from sourceFlag when the grid is built.
	 */
	private String imageType = "";
	private String lastImagePath = "";

	// 数据源标识
	private int sourceFlag;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo;
	}

	@Override
	protected void initView() {
		imagePaths = Collections.synchronizedList(new ArrayList<String>());
		imageUploader = new ImageUploader(this);
		// Defaults to -1 when the caller passes no flag; the handler then attaches no item
		// listener, so taps on the grid do nothing.
		sourceFlag = getIntent().getIntExtra("flag", -1);
		backIconView.setOnClickListener(this);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("拍照");
		rightTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadImages();
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so it handles
	 * messages there; this lets the worker thread in loadImages hand the finished list over for
	 * adapter and view work.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				photoAdapter = new PictureGridViewAdapter(PhotoActivity.this, gridView, imagePaths);
				gridView.setAdapter(photoAdapter);

				// Only 2012, 2013 and 2017 get a listener. 2012 crops and uploads an avatar, while
				// the other two return the tapped path to the caller.
				switch (sourceFlag) {
				case 2012:// 头像设置
					imageType = "avatar_image";
					gridView.setOnItemClickListener(new CropItemClickListener());
					break;
				case 2013:// 退款选图
					imageType = "refund_image";
					gridView.setOnItemClickListener(new ResultItemClickListener());
					break;
				case 2017:// 用药选图
					imageType = "drug_image";
					gridView.setOnItemClickListener(new ResultItemClickListener());
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 扫描手机相册
	 */
	public void loadImages() {
		// Runs the file listing and the MediaStore query off the UI thread; the handler is told
		// through message 1 once both are done.
		new Thread(new Runnable() {

			@Override
			public void run() {

				File file = new File(AppConfig.IMAGE_DIR);
				if (!file.exists()) {
					file.mkdirs();
				}
				File[] listFiles = file.listFiles();
				// Walks the listing from last index to first, so three files give i = 2, 1, 0. A
				// null listing makes the start value -1, so the loop is skipped.
				for (int i = (listFiles != null ? listFiles.length : 0) - 1; i >= 0; i--) {
					if (!listFiles[i].isDirectory()) {
						String path = listFiles[i].getPath();
						imagePaths.add(path);
					}
				}

				Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver contentResolver = getContentResolver();
				// Gallery images are sorted newest-modified first and are appended after the app
				// folder's files.
				Cursor cursor = contentResolver.query(imageUri, new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						String path = cursor.getString(index);
						imagePaths.add(path);
					}
					cursor.close();
				}
				messageHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_icon:
			finish();
			break;
		case R.id.tv_right_text_title:
			// Capture starts only when external storage is mounted; otherwise the tap does
			// nothing.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// A millisecond timestamp gives each capture its own file name in the app image
				// folder, which loadImages also scans.
				this.capturePath = AppConfig.IMAGE_DIR + "/" + System.currentTimeMillis() + ".png";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
				startActivityForResult(intent, 1002);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring the path lets a result for 1002 still find the captured file after the
		// activity was recreated behind the camera.
		capturePath = savedInstanceState.getString("capturePath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 1002) && (resultCode == RESULT_OK)) {
			if (capturePath != null && !"".equals(capturePath)) {
				// Index 0 puts the new photo first. If the loader has not finished yet, the path
				// is already in the shared list and the adapter built later shows it.
				imagePaths.add(0, capturePath);
				if (photoAdapter != null) {
					photoAdapter.notifyDataSetChanged();
				}
			}
		} else if ((requestCode == 2012) && (resultCode == RESULT_OK)) {
			// A fixed cache path, so each new avatar overwrites the previous file before upload.
			String headPicturePath = AppConfig.IMAGE_DIR + "/cache/headPicture.png";
			Bitmap b = data.getExtras().getParcelable("data");
			this.saveBitmap(b, headPicturePath);
			// 上传头像，上传成功后， 设置为用户头像
			imageUploader.upload(headPicturePath, "avatar_image", new ImageUploader.UploadCallback() {

				@Override
				public void onSuccess(final String path) {
					ApiClient.getInstance().updateCustomerInfo(PhotoActivity.this, "avatar", path, true, new StringCallback() {

						@Override
						public void onSuccess(String rspJson) {
							// 更改客户头像URL
							IDRApplication.getInstance().getUserInfo().getData().getCustomer().setAvatar(path);
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onFailure(String errorMsg) {

						}
					});
				}

				@Override
				public void onFailure(String errorMsg) {

				}
			});
		}
	}

	/**
	 * Creates the parent folders, then writes the bitmap as PNG; the quality value 100 has no
	 * effect because PNG is lossless. If the file cannot be opened, it returns without writing
	 * anything.
	 */
	public void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Close sits in its own try so it is still attempted when flush throws.
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取咨询拍照，退款申请信息
	class ResultItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String imgPath = imagePaths.get(position);
			// The local file path is returned to the caller under the "imgUrl" key.
			String imgUrl = imgPath;
			Intent intent = new Intent();
			intent.putExtra("imgUrl", imgUrl);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// 设置头像
	class CropItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String imgPath = imagePaths.get(position);
			// Asks a crop activity for a square (1:1) result scaled to 256 by 256 and returned
			// inline as a bitmap; the result comes back under request 2012.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(imgPath)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 256);
			intent.putExtra("outputY", 256);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2012);
		}
	}

}
