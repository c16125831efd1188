/*
 * Two-button message dialog with a title and text. The constructor stores the strings and
 * callback, then init fills the views and wires both buttons. Pressing the left button calls
 * cancel and the right button calls submit, and either press then closes the dialog.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mivevex.customer.R;

public class DRDialog extends Dialog implements android.view.View.OnClickListener {
    private String titleString;
    private String msgString;
    private TextView title;
    private TextView message;
    private Button leftButton;
    private Button rightButton;
    private Context context;

    public DRDialog(Context context, String title, String msg, DRDialogOnclickListener callback) {
        super(context, R.style.loading_dialog);
        this.context = context;
        titleString = title;
        msgString = msg;
        mCallback = callback;
        init(callback);
    }

    /**
     * Stores the text only. The title view was filled during construction and is not refreshed
     * here; setMsg behaves the same way for the message.
     */
    public void setTitle(String title) {
        titleString = title;
    }

    public void setMsg(String msg) {
        msgString = msg;
    }

    /**
     * Changes the button view directly, so it takes effect at once, unlike setTitle and setMsg.
     */
    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    DRDialogOnclickListener mCallback;


    public void init(DRDialogOnclickListener callback) {
        setContentView(R.layout.dialog_dr);
        // The dialog cannot be cancelled by back press or an outside touch, so it closes only
        // through the two buttons.
        setCancelable(false);
        title = (TextView) findViewById(R.id.mivevex_dialog_title);
        message = (TextView) findViewById(R.id.mivevex_dialog_message);
        leftButton = (Button) findViewById(R.id.mivevex_dialog_nea_leftbutton);
        rightButton = (Button) findViewById(R.id.mivevex_dialog_nea_rightbutton);
        title.setText(titleString);
        message.setText(msgString);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    /**
     * GONE also removes the button's space from the layout.
     */
    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // mCallback is called without a null check, so the constructor must receive a non-null
        // callback.
        switch (v.getId()) {
            case R.id.mivevex_dialog_nea_leftbutton:
                // dismiss runs here and again after the switch. The isShowing guard in dismiss
                // turns the second call into a no-op.
                mCallback.cancel();
                dismiss();
                break;

            case R.id.mivevex_dialog_nea_rightbutton:
                mCallback.submit();
                break;

            default:
                break;
        }
        dismiss();
    }

    /**
     * 回调接口
     */
    public interface DRDialogOnclickListener {
        public void submit();

        public void cancel();
    }
}
