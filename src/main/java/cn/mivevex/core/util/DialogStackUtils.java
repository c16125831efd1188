/*
 * Keeps one stack of loading dialogs shared by every caller. Each show pushes and shows a new
 * LoadingDialog, each dismiss pops and closes only the most recent one, and the isShowing group
 * looks at the top without removing it. Shows and dismisses must pair up: two shows need two
 * dismisses before no dialog is left. All the other names lead to show or dismissTop.
 */
package cn.mivevex.core.util;

import android.app.Activity;
import android.content.Context;

import cn.mivevex.core.dialog.LoadingDialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 加载框栈：每次显示压入一个 {@link LoadingDialog}，每次关闭弹出并关闭最上面的一个。
 * 在主线程调用
 */
public class DialogStackUtils {

    /**
     * Static, so dialogs from all screens share this one stack, and its head is the latest one
     * shown.
     */
    private static final Deque<LoadingDialog> dialogs = new ArrayDeque<LoadingDialog>();

    /**
     * 显示一个加载框，text 为提示文字；context 是已经结束的页面时不显示
     */
    public static void show(Context context, String text) {
        // A skipped show pushes nothing, so a dismiss paired with it closes whatever dialog lies
        // below instead.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LoadingDialog dialog = new LoadingDialog(context, text);
        dialogs.push(dialog);
        dialog.show();
    }

    public static void show(Context context, int textResId) {
        // The text is read through context, so context must be non-null here.
        show(context, context.getString(textResId));
    }

    public static void showLoading(Context context, int textResId) {
        show(context, textResId);
    }

    public static void showLoading(Context context, String text) {
        show(context, text);
    }

    public static void showProgess(Context context, int textResId) {
        show(context, textResId);
    }

    public static void showProgess(Context context, String text) {
        show(context, text);
    }

    /**
     * 关闭最上面的加载框，没有时不做什么
     */
    public static void dismissTop() {
        // poll takes the dialog off the stack before dismissing it, so it leaves the stack even
        // when dismiss throws.
        LoadingDialog dialog = dialogs.poll();
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 页面已经关闭，窗口不在了
            }
        }
    }

    public static void dismiss() {
        dismissTop();
    }

    public static void dismissLoading() {
        dismissTop();
    }

    public static void dismissDialog() {
        dismissTop();
    }

    public static void dismissTopDialog() {
        dismissTop();
    }

    public static void popDialog() {
        dismissTop();
    }

    public static void dismissProgessDirectly() {
        dismissTop();
    }

    /**
     * 最上面的加载框是否正在显示
     */
    public static boolean isShowing() {
        // peek leaves the stack as it is. A dialog that was closed some other way stays on top,
        // makes this false, and still needs a dismiss to pop it.
        LoadingDialog dialog = dialogs.peek();
        return dialog != null && dialog.isShowing();
    }

    public static boolean isDialogShowing() {
        return isShowing();
    }

    /**
     * Like the other aliases, this only reports whether the top dialog is showing, not whether the
     * stack holds any dialog.
     */
    public static boolean hasDialog() {
        return isShowing();
    }

    public static boolean hasShowingDialog() {
        return isShowing();
    }

    public static boolean hasDialogShowing() {
        return isShowing();
    }
}
