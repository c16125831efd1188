/*
 * Feedback screen where the user types a message, may add contact details and one picture, and
 * submits. The picture comes from the camera or the gallery through a source dialog, each behind a
 * runtime permission request whose outcome is routed back by request code. The chosen file path is
 * kept in picPath across state restores. On submit, a shown picture is uploaded first and its
 * returned path is sent with the text; otherwise the text goes alone.
 */
package cn.mivevex.customer.view.customerself;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.ImageUploader;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

/**意见反馈*/

public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView titleTv;
	/**提交按钮*/
	@ViewInject(R.id.tv_right_text_title)
	private TextView rightTextTv;
	/**输入问题文本框*/
	@ViewInject(R.id.content_et)
	private EditText contentEt;
	@ViewInject(R.id.contact_info_et)
	private EditText contactEt;
	@ViewInject(R.id.add_pic_iv)
	private ImageView addPicView;//添加图片
	@ViewInject(R.id.delete_pic_iv)
	private ImageView deletePicView;//删除图片
	@ViewInject(R.id.root_view)
	private View rootView;

	/**
	 * Local file of the current picture. It is set before the camera starts or after a gallery
	 * pick, cleared when a new source is chosen, and saved with the instance state.
	 */
	private String picPath;//图片路径

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feed_back;
	}

	public static void start(Context context) {
		ActivityUtils.startActivity(context, FeedBackActivity.class);
	}

	@Override
	protected void initData() {
		titleTv.setText("意见反馈");

		rightTextTv.setText("提交");
		rightTextTv.setVisibility(View.VISIBLE);
		// Submit starts gray; ContentWatcher turns it red once the text has non-whitespace
		// content.
		rightTextTv.setTextColor(getResources().getColor(R.color.text_title_bar_gray));

		contentEt.addTextChangedListener(new ContentWatcher());

		KeyboardUtils.showKeyboard(FeedBackActivity.this);//调用系统键盘
	}

	@OnClick({R.id.tv_back_icon, R.id.add_pic_iv, R.id.delete_pic_iv, R.id.tv_right_text_title})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back_icon:
				finish();
				break;
			case R.id.tv_right_text_title:
				submit();
				break;
			case R.id.add_pic_iv:
				choosePic();
				break;
			case R.id.delete_pic_iv:
				clearPic();
				break;
		}
	}

	/**
	 * Clears only the preview and hides the delete icon; picPath is left as it is.
	 */
	private void clearPic() {
		addPicView.setImageDrawable(null);
		deletePicView.setVisibility(View.INVISIBLE);
	}

	private void submit() {//提交
		final String content = contentEt.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			ToastUtils.show(this, "输入的内容不能为空");
		} else {
			// Whether a picture is attached is judged from the preview drawable, not from picPath.
			if (addPicView.getDrawable() == null) {
				submitFeedback(content, null);
			} else {
				// The upload must succeed before the feedback is sent. On failure only a toast is
				// shown and nothing is submitted.
				new ImageUploader(this).upload(picPath, "avatar_image", new ImageUploader.UploadCallback() {
					@Override
					public void onSuccess(String imagePath) {
						FeedBackActivity.this.submitFeedback(content, imagePath);
					}

					@Override
					public void onFail(String msg) {
						ToastUtils.show(FeedBackActivity.this, "图片上传失败");
					}
				});
			}
		}
	}

	private void submitFeedback(String content, String imagePath) {
		String contact = contactEt.getText().toString().trim();
		// On success a toast is shown, the form is cleared and the screen closes. A failed request
		// leaves the screen unchanged.
		ApiClient.getInstance().submitFeedback(FeedBackActivity.this, content, imagePath, contact, true, new StringCallback() {
			@Override
			public void onSuccess(String result) {
				ToastUtils.show(FeedBackActivity.this, "提交反馈成功");

				resetForm();

				FeedBackActivity.this.finish();
			}

			@Override
			public void onFailure(String content) {

			}
		});
	}

	private void resetForm() {
		clearPic();
		contentEt.setText("");
		contactEt.setText("");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// picPath is saved because the camera result reads it rather than the returned intent, so
		// the file is still found after the activity is recreated.
		outState.putString("picPath", picPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		picPath = savedInstanceState.getString("picPath");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1123 is the camera capture, whose file path was fixed beforehand, and 1122
		// is the gallery pick, whose path comes from the returned URI.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1123:
					showPic();
					break;
				case 1122:
					if (data != null) {
						Uri uri = data.getData();

						// A file URI gives the path directly; other URIs are queried for the media
						// DATA column. If the query returns nothing or the column is missing,
						// picPath keeps its earlier value, which is null after choosePic.
						if (uri.toString().contains("file:")) {
							picPath = uri.getPath();
						} else {
							String[] proj = {MediaStore.Images.Media.DATA};
							Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
							if (actualImageCursor != null) {
								try {
									int columnIndex = actualImageCursor.getColumnIndex(proj[0]);
									if (columnIndex >= 0 && actualImageCursor.moveToFirst()) {
										String img_path = actualImageCursor.getString(columnIndex);
										picPath = img_path;
									}
								} finally {
									actualImageCursor.close();
								}
							}
						}

						showPic();
					}

					break;
			}
		}
	}

	private void showPic() {

		// Does nothing without a path, so the preview and delete icon stay as they were.
		if (!TextUtils.isEmpty(picPath)) {
			deletePicView.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(R.mipmap.message_default_icon, "file://" + picPath,
					addPicView);
		}
	}

	private void choosePic() {

		// Clears the previous path and preview before a new source is chosen.
		picPath = null;
		clearPic();

		new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
			@Override
			public void onCamera() {
				if (SdCardUtils.isMounted()) {
					// The camera option works only when external storage is mounted. It requests
					// camera and storage together only when no rationale is needed; the rationale
					// handler below shows a toast and requests the same pair.
					if (!MPermissions.shouldShowRequestPermissionRationale(FeedBackActivity.this, Manifest.permission.CAMERA, 111)) {
						MPermissions.requestPermissions(FeedBackActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}
			}

			@Override
			public void onAlbum() {
				// The gallery needs only storage permission, requested under code 115.
				if (!MPermissions.shouldShowRequestPermissionRationale(FeedBackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
					MPermissions.requestPermissions(FeedBackActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			}

			@Override
			public void onCancel() {
			}
		}).showAt(rootView);

	}

	//请求相机权限完成的回调函数
	@PermissionGrant(111)
	public void onCameraGranted() {
		// The file name is the current time in milliseconds, so each capture gets a new file in
		// the cache folder.
		picPath = AppConfig.PIC_CACHE_PATH + "/" + System.currentTimeMillis() + ".png";
		ActivityUtils.takePhoto(this, picPath, 1123);
	}

	@PermissionDenied(111)
	public void onCameraDenied() {
	}

	@ShowRequestPermissionRationale(111)
	public void showCameraRationale() {
		ToastUtils.show(this, R.string.request_permission_photo);
		MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@PermissionGrant(115)
	public void onStorageGranted() {
		// The picked image comes back through onActivityResult with code 1122.
		ActivityUtils.pickImage(this, 1122);
	}

	@PermissionDenied(115)
	public void onStorageDenied() {
	}

	@ShowRequestPermissionRationale(115)
	public void showStorageRationale() {
		ToastUtils.show(this, R.string.request_permission_photo);
		MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private class ContentWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the characters left out of 1000; the toast fires only when exactly 0 remain,
			// e.g. on typing the 1000th character.
			int number = 1000 - s.toString().length();
			if (number == 0) {// 当输入的字数已满时给与Toast提示
				ToastUtils.show(FeedBackActivity.this, "您输入的字数已满");
			}
			if (TextUtils.isEmpty(s.toString().trim())) {
				rightTextTv.setTextColor(getResources().getColor(R.color.text_title_bar_gray));
			} else {
				rightTextTv.setTextColor(getResources().getColor(R.color.text_title_bar_red));
			}
		}

	}

}
