/*
 * A non-cancelable loading dialog built from the loading_dialog style and the dialog_loading
 * layout. dismiss does nothing when the dialog is not showing, and getCon returns the context it
 * was built with.
 */
package cn.mivevex.core.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.mivevex.core.R;

public class LoadingDialog extends Dialog {
    private String mText;
    private Context context;

    public LoadingDialog(Context context, String text) {
        super(context, R.style.loading_dialog);
        mText = text;
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    public Context getCon() {
        return context;
    }
}
