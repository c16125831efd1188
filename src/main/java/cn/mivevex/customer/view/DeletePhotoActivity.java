/*
 * Shows one image at full size from the "path" extra and lets the user either go back or ask the
 * caller to delete it. On delete, the "position" extra it received is sent back unchanged with
 * result code 1102, so the calling screen can tell which picture to remove. Going back finishes
 * with no result set.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.mivevex.customer.R;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.view.widget.PictureView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class DeletePhotoActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.activity_delete_photo_header_back)
	private Button cancle;
	@ViewInject(R.id.activity_delete_photo_header_deletepicture)
	private Button delete;
	@ViewInject(R.id.activity_delete_photo_imageview)
	private PictureView imageView;
	/**
	 * Extras of the launching intent, kept so that onClick can read "position" later.
	 */
	private Bundle data;
	@Override
	protected int initLayout() {
		return R.layout.activity_delete_photo;
	}
	@Override
	protected void initView() {
		data = getIntent().getExtras();
		String pathString = data.getString("path");
		ImageUtil.displayNormalImg(pathString, imageView);
		delete.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_delete_photo_header_back://返回按钮
			finish();
			break;
		case R.id.activity_delete_photo_header_deletepicture://删除图片按钮
			Intent intent = new Intent();
			intent.putExtra("position", data.getInt("position"));
			setResult(1102, intent);
			finish();
			break;
		}
	}
}
