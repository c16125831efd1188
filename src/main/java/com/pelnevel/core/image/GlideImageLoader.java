/*
 * Loads a URL into an ImageView through Glide, using one drawable as both the placeholder and the
 * error image. It can also reshape the bitmap: rounded corners through RoundedCornersTransform, or
 * a circle with an optional border through the nested CircleTransform. Each transform draws the
 * decoded bitmap through a BitmapShader onto a bitmap taken from Glide's pool. Each getId string
 * includes its parameters, so Glide caches results separately per shape and border.
 */
package com.pelnevel.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片加载：placeholder 同时作为加载中和失败时显示的图
 */
public class GlideImageLoader {

    public static void loadImage(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadRoundImage(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new RoundedCornersTransform(context)).into(imageView);
    }

    public static void loadCircleImage(Context context, int placeholder, String url, ImageView imageView) {
        // A border width of 0 skips the stroke pass in CircleTransform, so the color argument is
        // unused.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(context, 0, 0)).into(imageView);
    }

    /**
     * 带边框的圆形图片，borderWidth 单位 dp，borderColor 为颜色资源 id
     */
    public static void loadBorderCircleImage(Context context, int placeholder, String url, ImageView imageView,
                                             int borderWidth, int borderColor) {
        // Resolves borderColor from a resource id to an ARGB color before the transform is built,
        // because CircleTransform stores a raw color.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(context, borderWidth, context.getResources().getColor(borderColor)))
                .into(imageView);
    }

    private static class CircleTransform extends BitmapTransformation {
        private final float borderWidth;
        private final int borderColor;

        CircleTransform(Context context, int borderWidthDp, int borderColor) {
            super(context);
            // Converts dp to pixels once at construction; for example, 2 dp on a density-3 screen
            // is a 6 px stroke.
            this.borderWidth = context.getResources().getDisplayMetrics().density * borderWidthDp;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops the centered square on the shorter side: a 300x200 bitmap gives size 200, x 50
            // and y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Reuses a pooled bitmap of the square size when one exists, otherwise allocates one.
            // In both branches the output is size by size, whatever outWidth and outHeight are.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader paints the square's pixels at their own coordinates, so drawing a
            // circle on the same-sized canvas masks the square to a circle.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setColor(borderColor);
                border.setStrokeWidth(borderWidth);
                // A stroke is centered on its path, so the radius shrinks by half the width to
                // keep the whole border inside the bitmap: size 200 with a 6 px border gives
                // radius 97, and the border covers 94 to 100.
                canvas.drawCircle(r, r, r - borderWidth / 2, border);
            }
            return result;
        }

        @Override
        public String getId() {
            // Includes the width and the color, so circles with different borders get distinct
            // cache keys.
            return getClass().getName() + borderWidth + borderColor;
        }
    }
}
