/*
 * Adapts Glide to the qiyukf UnicornImageLoader interface: asynchronous loads decode the URI to a
 * Bitmap at the requested size and report success or failure to the listener, while synchronous
 * loads always return null.
 */
package cn.mivevex.customer.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import cn.mivevex.customer.app.IDRApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    /**
     * Always returns null, so no bitmap is ever handed back on this synchronous path.
     */
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // The application context ties the request to the application lifecycle rather than to any
        // Activity or Fragment.
        Glide.with(IDRApplication.getInstance().getApplication())
                .load(uri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(width,height) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The listener may be null; in that case the failure is dropped silently,
                        // and the same holds for a successful result below.
                        if (listener != null) {
                            listener.onLoadFailed(e);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (listener != null) {
                            listener.onLoadComplete(resource);
                        }
                    }
                });
    }

}
