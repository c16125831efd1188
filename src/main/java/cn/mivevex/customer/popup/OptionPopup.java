/*
 * Wraps ChooseDelWindow so callers give a ConfirmListener instead of its ChooseDelListener. show
 * places the window through showPopwindowLocation.
 */
package cn.mivevex.customer.popup;

import android.content.Context;

import cn.mivevex.customer.popwindow.ChooseDelWindow;

/**
 * 底部弹出的删除确认（删除、取消），即 ChooseDelWindow：点删除时回调 ConfirmListener
 */
public class OptionPopup extends ChooseDelWindow {

    public interface ConfirmListener {
        void onConfirm();
    }

    public OptionPopup(Context context) {
        super(context);
    }

    public void setListener(final ConfirmListener listener) {
        // Each call replaces the previous ChooseDelListener. If listener is null, the delete
        // action does nothing.
        setChooseDelListener(new ChooseDelListener() {
            @Override
            public void doDelAction() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void show(android.view.View parent, int gravity, int x, int y) {
        showPopwindowLocation(parent, gravity, x, y);
    }
}
