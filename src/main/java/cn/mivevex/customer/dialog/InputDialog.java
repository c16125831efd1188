/*
 * Adapts AddGiftDialog to a Listener with onConfirm and onCancel: submit passes the entered code
 * to onConfirm, and cancel maps to onCancel.
 */
package cn.mivevex.customer.dialog;

import android.content.Context;

/**
 * The coupon code input of view/coupon/v/CouponsActivity: the code dialog {@link AddGiftDialog} under its listener's names.
 */
public class InputDialog extends AddGiftDialog {

    public interface Listener {
        void onConfirm(String code);

        void onCancel();
    }

    public InputDialog(Context context, Listener listener) {
        // Starts the dialog with an empty code.
        this(context, "", listener);
    }

    public InputDialog(Context context, String code, final Listener listener) {
        super(context, code, new DRDialogOnclickListener() {
            @Override
            public void submit(String code) {
                // listener is called without a null check, so both constructors need a non-null
                // listener.
                listener.onConfirm(code);
            }

            @Override
            public void cancel() {
                listener.onCancel();
            }
        });
    }

    public void setCode(String code) {
        setGiftCode(code);
    }
}
