/*
 * Works out soft-keyboard visibility on every global layout of the activity's decor view by
 * comparing the visible display frame with the view height, and reports changes through
 * ResultNotifier.Callback. No handle to the listener is returned, so callers cannot remove it.
 */
package com.pelnevel.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出与收起：callback 收到键盘高度和是否可见，只在可见性改变时回调
 */
public class KeyboardVisibilityUtils {

    public static void setListener(Activity activity, final ResultNotifier.Callback callback) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as false, so an activity that opens with the keyboard already up gets a
            // callback on the first layout.
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // The part of the root below the visible frame's bottom is taken as the keyboard
                // height.
                int height = rootView.getHeight() - rect.bottom;
                // More than a quarter of the root height hidden counts as the keyboard being up:
                // on a 2000 px root, 600 px hidden counts as visible and 300 px does not.
                boolean nowVisible = height > rootView.getHeight() / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    callback.onResult(height, visible);
                }
            }
        });
    }
}
