/*
 * Previews a photo given as a file path in the photoUrl extra and lets the user retake it or use
 * it. Using it opens InquiryCaseDetailActivity when photo_type is 1 and BuyPicDrugActivity
 * otherwise, both under request code 2003. onActivityResult relays their outcome as this screen's
 * result, and leaving by back or retake sets RESULT_CANCELED.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.BitmapUtils;
import cn.mivevex.core.util.DialogStackUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.constants.IntentKeys;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.InquiryCaseDetailActivity;
import cn.mivevex.customer.view.home.BuyPicDrugActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ImgActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv)
	private ImageView photoView;

	@ViewInject(R.id.re_take_pic)
	private TextView retakeButton;

	@ViewInject(R.id.use_pic)
	private TextView usePicButton;

	private String photoUrl;
	private String photoPath;
	private int photoType;
	private int doctorId = 0;

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_img;
	}

	@Override
	protected void initViews() {
		photoUrl = getIntent().getStringExtra("photoUrl");
		photoPath = "file://" + photoUrl;
		photoType = getIntent().getIntExtra("photo_type", -1);
		doctorId = getIntent().getIntExtra("doctorId", 0);

		Bitmap bitmap = ImageLoader.loadBitmap(photoPath);
		if (bitmap != null) {
			// Unless EXTRA_NO_ROTATE is true, the image is shown turned 90 degrees and the loaded
			// bitmap is recycled after rotateBitmap returns. If loading gives null, the view stays
			// empty.
			if (getIntent().getBooleanExtra(IntentKeys.EXTRA_NO_ROTATE, false)) {
				photoView.setImageBitmap(bitmap);
			} else {
				Bitmap newBitmap = BitmapUtils.rotateBitmap(90.0F, bitmap);
				bitmap.recycle();
				photoView.setImageBitmap(newBitmap);
			}
		}
		retakeButton.setOnClickListener(this);
		usePicButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.re_take_pic:
				onBackPressed();
				break;
			case R.id.use_pic:
				if (photoType == 1) {
					Intent intent = new Intent(this, InquiryCaseDetailActivity.class);
					intent.putExtra("doctorId", doctorId);
					intent.putExtra("photoUrl", photoUrl);
					startActivityForResult(intent, 2003);
				} else {
					Intent intent = new Intent(this, BuyPicDrugActivity.class);
					intent.putExtra("photoUrl", photoUrl);
					startActivityForResult(intent, 2003);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes any dialog tracked by DialogStackUtils and stays on this screen.
			// Only when no dialog is showing does it cancel and finish; the key is consumed in
			// both cases.
			if (DialogStackUtils.isDialogShowing()) {
				DialogStackUtils.dismissDialog();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the next screen finishes this one with RESULT_OK too. Result 2005 passes
		// the messageId extra, defaulting to -1, up to this screen's caller, so data must be
		// non-null in that case.
		if (requestCode == 2003 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		else if (requestCode == 2003 && resultCode == 2005) {
			Intent intent = new Intent();
			intent.putExtra("messageId", data.getIntExtra("messageId", -1));
			setResult(2005, intent);
			finish();
		}
	}
}
