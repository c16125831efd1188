/*
 * Shows one chat image full screen with pinch-zoom. initData reads the image address from the
 * "chatimage" extra, attaches a PhotoViewAttacher to the ImageView, and loads the image through
 * the shared ImageLoader instance. Tapping the photo finishes the activity.
 */
package cn.mivevex.customer.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.core.widget.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 在跟医生聊天界面中，查看大图的Activity
 */
public class ShowChatImageActivity extends Activity {


	private ImageView chatImage;
	private PhotoViewAttacher mAttacher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_chat_image);
		initData();
		
		
		
	}
	/**
	 * 初始化数据加载
	 */
	private void initData() {
		chatImage = (ImageView) findViewById(R.id.show_chat_image);
		String path = getIntent().getStringExtra("chatimage");
		mAttacher = new PhotoViewAttacher(chatImage);
		// A tap anywhere on the photo closes the viewer.
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(path, chatImage , new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				// Called once the bitmap has been placed in the view, so the attacher works from
				// the loaded image instead of the empty view it was created with.
				mAttacher.update();
			}
		});
	}

}
