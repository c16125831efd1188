/*
 * Offers shortcuts over GlideImageLoader that take only an ImageView and use the view's context.
 * It also decodes local image files into downsampled bitmaps. loadBitmap reads the file twice:
 * first for its dimensions only, then for its pixels at a power-of-two sample size chosen so the
 * longer side comes out around 1280 pixels or less.
 */
package com.pelnevel.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Same as {@link GlideImageLoader}, under the name some callers use; the members below take the
 * context from the ImageView.
 */
public class ImageLoader extends GlideImageLoader {

    /**
     * 读本地图片时长边不超过这个像素数，避免大图占满内存
     */
    private static final int MAX_BITMAP_SIDE = 1280;

    public static void display(String url, ImageView imageView) {
        // Passes 0 as the resource id for both the placeholder and the error image.
        loadImage(imageView.getContext(), 0, url, imageView);
    }

    public static void display(int placeholder, String url, ImageView imageView) {
        loadImage(imageView.getContext(), placeholder, url, imageView);
    }

    public static void displayImage(int placeholder, String url, ImageView imageView) {
        loadImage(imageView.getContext(), placeholder, url, imageView);
    }

    public static void load(int placeholder, String url, ImageView imageView) {
        loadImage(imageView.getContext(), placeholder, url, imageView);
    }

    public static void loadImage(int placeholder, String url, ImageView imageView) {
        loadImage(imageView.getContext(), placeholder, url, imageView);
    }

    /**
     * 圆形头像
     */
    public static void displayAvatar(int placeholder, String url, ImageView imageView) {
        loadCircleImage(imageView.getContext(), placeholder, url, imageView);
    }

    /**
     * 读出本地图片（file:// 开头或直接是路径），长边缩到 1280 像素以内；读不出时为 null
     */
    public static Bitmap loadBitmap(String uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. A file that
        // cannot be read as an image leaves them non-positive, so the check below returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits: a 4000x3000 image gives 4000/2=2000,
        // which is too large, then 4000/4=1000, so sampleSize ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_BITMAP_SIDE) {
            sampleSize *= 2;
        }
        // Uses fresh Options so inJustDecodeBounds is off and the second decode returns pixels;
        // that decode can still return null if it fails.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
