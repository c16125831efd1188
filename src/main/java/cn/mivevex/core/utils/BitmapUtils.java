/*
 * Rotates a bitmap by a given angle into a new copy made through a rotation matrix. The other two
 * names call rotateBitmap, and the int one widens its degrees to float.
 */
package cn.mivevex.core.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转（拍照得到的图片是横的，显示前转正）
 */
public class BitmapUtils {

    /**
     * 顺时针旋转 degrees 度，返回新的图片，原图不变；bitmap 为 null 时返回 null
     */
    public static Bitmap rotateBitmap(float degrees, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The whole source rectangle is copied with filtering on. At 90 or 270 degrees width and
        // height swap, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate(float degrees, Bitmap bitmap) {
        return rotateBitmap(degrees, bitmap);
    }

    public static Bitmap rotaingImageView(int degrees, Bitmap bitmap) {
        return rotateBitmap(degrees, bitmap);
    }
}
