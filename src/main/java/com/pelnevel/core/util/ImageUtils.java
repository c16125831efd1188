/*
 * Static image helpers that forward to other classes: gallery result paths go to
 * FileUtils.getImagePath, display calls go to GlideImageLoader with the view's own context, and
 * bitmap reads go to ImageLoader.loadBitmap. Overloads without a placeholder supply a default
 * mipmap: default_normal_iv for general images and default_iv for doctor and customer images.
 */
package com.pelnevel.core.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.image.ImageLoader;
import com.pelnevel.core.utils.FileUtils;

import cn.mivevex.core.R;

/**
 * 相册返回的图片路径，见 {@link FileUtils#getImagePath}；显示网络或本地（file://）图片，见 {@link GlideImageLoader}
 */
public class ImageUtils {

    public static String getImagePath(Context context, Intent data) {
        return FileUtils.getImagePath(context, data);
    }

    public static String getPathFromIntent(Context context, Intent data) {
        return FileUtils.getImagePath(context, data);
    }

    /**
     * 圆形图片（头像），placeholder 同时作为加载中和失败时显示的图
     */
    public static void displayImageRoundImg(int placeholder, String url, ImageView imageView) {
        // Draws a circle crop with no border, taking the context from the ImageView so callers
        // need not hold one.
        GlideImageLoader.loadCircleImage(imageView.getContext(), placeholder, url, imageView);
    }

    public static void displayNormalImg(int placeholder, String url, ImageView imageView) {
        GlideImageLoader.loadImage(imageView.getContext(), placeholder, url, imageView);
    }

    /**
     * 本地图片，url 为 file:// 开头的路径
     */
    public static void displayNormalImgLocation(int placeholder, String url, ImageView imageView) {
        GlideImageLoader.loadImage(imageView.getContext(), placeholder, url, imageView);
    }

    public static void display(int placeholder, String url, ImageView imageView) {
        displayNormalImg(placeholder, url, imageView);
    }

    public static void displayImage(int placeholder, String url, ImageView imageView) {
        displayNormalImg(placeholder, url, imageView);
    }

    public static void displayNormalImg(String url, ImageView imageView) {
        // Supplies the default placeholder for general images; the overloads below choose between
        // this and default_iv.
        displayNormalImg(R.mipmap.default_normal_iv, url, imageView);
    }

    public static void displayNormalImgService(String url, ImageView imageView) {
        displayNormalImg(R.mipmap.default_normal_iv, url, imageView);
    }

    /**
     * 医生、用户头像用默认头像占位
     */
    public static void displayNormalImgDoctor(String url, ImageView imageView) {
        displayNormalImg(R.mipmap.default_iv, url, imageView);
    }

    public static void displayNormalImgCustomer(String url, ImageView imageView) {
        displayNormalImg(R.mipmap.default_iv, url, imageView);
    }

    public static void displayImageRoundImg(String url, ImageView imageView) {
        displayImageRoundImg(R.mipmap.default_normal_iv, url, imageView);
    }

    public static void displayImageRoundImgDoctor(String url, ImageView imageView) {
        displayImageRoundImg(R.mipmap.default_iv, url, imageView);
    }

    /**
     * 读出本地图片（file:// 开头或直接是路径），见 {@link ImageLoader#loadBitmap}
     */
    public static Bitmap getBitmap(String uri) {
        // Returns null for a null uri, for a file that is not a readable image, or when decoding
        // fails.
        return ImageLoader.loadBitmap(uri);
    }
}
