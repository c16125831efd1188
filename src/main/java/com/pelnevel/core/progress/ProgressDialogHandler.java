/*
 * Handler bound to the main looper, so any thread can send it messages while the LoadingDialog is
 * touched only on the UI thread. SHOW creates the dialog lazily with the given cancelable flag and
 * cancel listener, then shows it if hidden. DISMISS dismisses the dialog and drops it, so the next
 * SHOW builds a new one.
 */
package com.pelnevel.core.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mivevex.core.dialog.LoadingDialog;

/**
 * 在主线程显示（消息 1）和关闭（消息 2）加载框
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context context;
    private final ProgressCancelListener cancelListener;
    private final boolean cancelable;
    /**
     * Null until the first SHOW and again after each DISMISS; it is read and written only from
     * handleMessage on the main thread.
     */
    private LoadingDialog dialog;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    private void showProgressDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(context, null);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // The listener is optional. Cancelling closes the dialog, but the field keeps
                    // the instance, so a later SHOW shows the same dialog again.
                    if (cancelListener != null) {
                        cancelListener.onCancelProgress();
                    }
                }
            });
        }
        // Stops repeated SHOW messages from calling show again on a dialog that is already
        // visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
