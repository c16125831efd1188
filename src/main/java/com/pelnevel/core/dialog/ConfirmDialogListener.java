/*
 * Callback pair that ConfirmDialog forwards its submit and cancel button events to.
 */
package com.pelnevel.core.dialog;

/**
 * 确认对话框的按钮回调
 */
public interface ConfirmDialogListener {

    void onConfirm();

    void onCancel();
}
