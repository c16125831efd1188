/*
 * Shows the image at the "chat_image" URL full screen with PhotoViewAttacher zoom, and a tap
 * anywhere on the image closes the screen. The attacher is created before the image loader runs,
 * and the load-complete callback calls update so it adapts to the bitmap that has arrived.
 */
package cn.mivevex.customer.view.message;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.mivevex.core.widget.photoview.PhotoViewAttacher;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.view.base.BaseActivity;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShowChatImageActivity extends BaseActivity {

    private PhotoViewAttacher photoAttacher;

    private ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_chat_image;
    }

    @Override
    protected void initData() {
        imageView = (ImageView) findViewById(R.id.show_chat_image);
        String url = getIntent().getStringExtra("chat_image");
        photoAttacher = new PhotoViewAttacher(imageView);
        photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        IDRApplication.getInstance().getImageLoader().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri,
                                          View view, Bitmap loadedImage) {
                // Refreshes the attacher, because it was attached while the view had no image yet.
                photoAttacher.update();
            }
        });

    }

    /**
     * Only delegates to the base class, as does onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
