/*
 * Keeps the PhotoSelectPopup type and its OnSelectListener over PhotoPickerDialog, adding no
 * behavior of its own; the listener goes straight to the superclass.
 */
package cn.mivevex.customer.widget;

import android.content.Context;

import cn.mivevex.customer.dialog.PhotoPickerDialog;

/**
 * 底部弹出的选图方式（拍照、从相册选择、取消），即 PhotoPickerDialog
 */
public class PhotoSelectPopup extends PhotoPickerDialog {

    /**
     * Declares no methods, so any implementation is simply a PhotoSourceListener.
     */
    public interface OnSelectListener extends PhotoSourceListener {
    }

    public PhotoSelectPopup(Context context, OnSelectListener listener) {
        super(context, listener);
    }
}
