/*
 * A thin layer over UploadUtil. The upload overloads call uploadImage or uploadImages, and
 * UploadCallback turns UploadUtil's listener calls into methods callers can override.
 */
package cn.mivevex.customer.util;

import android.content.Context;

import cn.mivevex.customer.utils.UploadUtil;

import java.util.List;

/**
 * 上传图片（先按文件MD5取上传地址，再把文件传上去），成功时给出图片的下载地址。同 {@link UploadUtil}
 */
public class ImageUploader extends UploadUtil {

    public ImageUploader(Context context) {
        super(context);
    }

    public void upload(String path, String type, UploadCallback callback) {
        uploadImage(path, type, callback);
    }

    /**
     * showDialog is passed through to uploadImage unchanged.
     */
    public void upload(String path, String type, boolean showDialog, UploadCallback callback) {
        uploadImage(path, type, showDialog, callback);
    }

    /**
     * 几张图片一起上传，全部传完后给出下载地址列表
     */
    public void upload(List<String> paths, String type, UploadCallback callback) {
        uploadImages(paths, type, callback);
    }

    /**
     * 上传结果：单张图片回调 onSuccess(String)，几张图片回调 onSuccess(List)；失败回调 onFailure
     * （onFail、onError、onUploadFailure，调用方覆盖的那一个）
     */
    public abstract static class UploadCallback implements OnImageUploadListener, OnImagesUploadListener {

        /**
         * Both success methods are empty by default, so a caller overrides only the form its
         * upload produces.
         */
        public void onSuccess(String url) {
        }

        public void onSuccess(List<String> urls) {
        }

        /**
         * Errors pass along onFailure, onFail, onError and onUploadFailure, each default
         * forwarding to the next. Overriding one catches the message; an override that does not
         * call super stops it reaching the later ones.
         */
        public void onFailure(String msg) {
            onFail(msg);
        }

        public void onFail(String msg) {
            onError(msg);
        }

        public void onError(String msg) {
            onUploadFailure(msg);
        }

        public void onUploadFailure(String msg) {
        }

        @Override
        public void onUploadSuccess(String url) {
            // Single uploads come in through this listener method and multi-image uploads through
            // the List overload below.
            onSuccess(url);
        }

        @Override
        public void onUploadSuccess(List<String> urls) {
            onSuccess(urls);
        }

        @Override
        public void onUploadError(String msg) {
            onFailure(msg);
        }
    }
}
