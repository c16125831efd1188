/*
 * Provides activity launch, broadcast, camera and gallery helpers, plus a cleanup that detaches
 * InputMethodManager from an activity. Launch paths end in the context's startActivity, and
 * FLAG_ACTIVITY_NEW_TASK is added whenever the context is not an Activity. Camera and gallery
 * methods use startActivityForResult, so results arrive in the caller's onActivityResult under the
 * given request code. Most public methods are aliases forwarding to one of these paths.
 */
package com.pelnevel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Activity 相关工具
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A non-Activity context such as the application has no task for the new activity to join;
        // starting from it without this flag can throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 释放输入法对 activity 视图的引用，避免内存泄漏
     */
    public static void release(Activity activity) {
        // A null activity is a no-op.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These are hidden InputMethodManager fields that can hold a view, looked up by name one
        // at a time.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            // Any failure for one name, such as the field being absent on this platform version or
            // access being refused, is swallowed, and the loop moves on to the next name.
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                // The fields are not public, so access must be enabled before reading or writing
                // them.
                field.setAccessible(true);
                Object view = field.get(imm);
                // Clears a field only when it holds a view whose context is this activity, so a
                // view of another window is left alone.
                if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void toNextActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    /**
     * 带一个 int 参数打开页面
     */
    public static void startActivity(Context context, Class<?> cls, String key, int value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        // Goes through the private start helper, which applies the same new-task rule as the
        // two-argument startActivity.
        start(context, intent);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, int value) {
        startActivity(context, cls, key, value);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, boolean value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    /**
     * 带两个字符串参数打开页面（如网页的 address、title）
     */
    public static void startActivity(Context context, Class<?> cls, String key1, String value1,
                                     String key2, String value2) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        start(context, intent);
    }

    public static void start(Context context, Class<?> cls, String key1, String value1,
                             String key2, String value2) {
        startActivity(context, cls, key1, value1, key2, value2);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, String key1, String value1,
                                               String key2, String value2) {
        startActivity(context, cls, key1, value1, key2, value2);
    }

    /**
     * Shared by every overload that carries extras; adds the new-task flag for non-Activity
     * contexts, then launches.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 发广播 action，带六个 int 参数（如会话页收的 chatId、chatType、messageId、gType、bType、mType）
     */
    public static void startAction(Context context, String action, String key1, int value1, String key2, int value2,
                                   String key3, int value3, String key4, int value4, String key5, int value5,
                                   String key6, int value6) {
        // Builds an intent with an action and no component, and sends it as a broadcast to
        // matching receivers; no activity is started despite the method names.
        Intent intent = new Intent(action);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        intent.putExtra(key5, value5);
        intent.putExtra(key6, value6);
        // sendBroadcast works from any context, so no task flag is needed.
        context.sendBroadcast(intent);
    }

    /**
     * Sends the same broadcast as startAction.
     */
    public static void startActivityWithExtras(Context context, String action, String key1, int value1, String key2,
                                               int value2, String key3, int value3, String key4, int value4,
                                               String key5, int value5, String key6, int value6) {
        startAction(context, action, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, key6, value6);
    }

    /**
     * Sends the same broadcast as startAction.
     */
    public static void sendMessageBroadCast(Context context, String action, String key1, int value1, String key2,
                                            int value2, String key3, int value3, String key4, int value4,
                                            String key5, int value5, String key6, int value6) {
        startAction(context, action, key1, value1, key2, value2, key3, value3, key4, value4, key5, value5, key6, value6);
    }

    /**
     * 拍照，照片存到 path，结果回到 requestCode
     */
    public static void takePhoto(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(path);
        // Creates the parent directories so the camera app has a folder to write into; mkdirs does
        // nothing when they already exist.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The photo is written to this file instead of being returned in the result intent, so
        // after RESULT_OK the caller reads it from path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCamera(Activity activity, String path, int requestCode) {
        takePhoto(activity, path, requestCode);
    }

    public static void startCamera(Activity activity, String path, int requestCode) {
        takePhoto(activity, path, requestCode);
    }

    public static void startCameraForResult(Activity activity, String path, int requestCode) {
        takePhoto(activity, path, requestCode);
    }

    /**
     * 从相册选一张图片，结果回到 requestCode
     */
    public static void pickPhoto(Activity activity, int requestCode) {
        // The chosen image comes back as a URI in the result intent's data; FileUtils.getImagePath
        // turns that into a local path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void openPhoto(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void startGallery(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }

    public static void startGalleryForResult(Activity activity, int requestCode) {
        pickPhoto(activity, requestCode);
    }
}
