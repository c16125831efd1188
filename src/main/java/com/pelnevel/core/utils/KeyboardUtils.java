/*
 * Shows and hides the soft keyboard through InputMethodManager, with many aliases that differ only
 * in argument order or in taking the context from the view. Showing first requests focus on the
 * view; hiding goes through the view's window token. Also checks whether a process with a given
 * name is running.
 */
package com.pelnevel.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtils {

    public static void showKeyboard(View view, Context context) {
        // Focus is requested first so the view can be the input target when the keyboard is asked
        // to show.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Works through the window token, so any view attached to the same window can hide the
        // keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view.getContext(), view);
    }

    public static void hideSoftInput(View view, Context context) {
        hideKeyboard(context, view);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hide(View view) {
        hideSoftInput(view);
    }

    public static void show(View view) {
        showKeyboard(view, view.getContext());
    }

    public static void showSoftInput(View view) {
        showKeyboard(view, view.getContext());
    }

    public static void openKeybord(View view, Context context) {
        showKeyboard(view, context);
    }

    public static void closeKeybord(View view, Context context) {
        hideKeyboard(context, view);
    }

    /**
     * 进入页面时弹出键盘（给获得焦点的输入框）
     */
    public static void showKeyboard(Activity activity) {
        // Sets the window to show the keyboard when it gains focus, and also asks directly if a
        // view already has focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showKeyboard(focus, activity);
        }
    }

    public static void showSoftInput(Activity activity) {
        showKeyboard(activity);
    }

    /**
     * packageName 的进程是否还在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list both lead to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Compares process names, which equal the package name unless a component declares a
            // separate process name.
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void hideKeyboard(View view, Context context) {
        hideKeyboard(context, view);
    }
}
