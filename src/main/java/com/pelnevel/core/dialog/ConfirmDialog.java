/*
 * Adapts IDRDialog to a ConfirmDialogListener. The constructor wraps the listener in IDRDialog's
 * submit/cancel callback, so submit reaches onConfirm and cancel reaches onCancel. The other
 * methods are alternative names that forward to the parent's left or right button methods.
 */
package com.pelnevel.core.dialog;

import android.content.Context;

import cn.mivevex.core.dialog.IDRDialog;

/**
 * 确认对话框：右边按钮确认，左边按钮取消
 */
public class ConfirmDialog extends IDRDialog {

    /**
     * Same as {@link com.pelnevel.core.dialog.ConfirmDialogListener}, under the name some callers use.
     */
    public interface ConfirmDialogListener extends com.pelnevel.core.dialog.ConfirmDialogListener {
    }

    /**
     * The listener is only captured here, not checked; a null listener fails only when submit or
     * cancel is later called.
     */
    public ConfirmDialog(Context context, String message, final com.pelnevel.core.dialog.ConfirmDialogListener listener) {
        super(context, message, new IDRDialogOnclickListener() {
            @Override
            public void submit() {
                listener.onConfirm();
            }

            @Override
            public void cancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * 只留确认按钮
     */
    public void setSingleButton() {
        hideLeftButton();
    }

    /**
     * Has the same effect as setSingleButton.
     */
    public void hideCancelButton() {
        hideLeftButton();
    }

    public void setConfirmText(String text) {
        setRightButtonText(text);
    }

    public void setPositiveText(String text) {
        setRightButtonText(text);
    }

    public void setCancelText(String text) {
        setLeftTextContent(text);
    }

    public void setNegativeText(String text) {
        setLeftTextContent(text);
    }

    public void setLeftButtonText(String text) {
        setLeftTextContent(text);
    }

    /**
     * 重新建立对话框的界面（同构造时）
     */
    public void setupDialog() {
        // Calls the parent's init again.
        init();
    }
}
