package com.pelnevel.core.dialog;

import android.content.Context;

import cn.mivevex.core.dialog.IDRDialog;

/**
 * 确认对话框：右边按钮确认，左边按钮取消
 */
public class ConfirmDialog extends IDRDialog {

    public ConfirmDialog(Context context, String message, final ConfirmDialogListener listener) {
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
}
