/*
 * A non-cancelable two-button confirmation dialog. The constructor applies the loading_dialog
 * style and builds its views from dialog_mivevex. Setters then change the message, the button
 * labels, the button colours and an optional extra content line. A tap on either button closes the
 * dialog and then reports the choice to the listener, as cancel for the left button or submit for
 * the right. Hiding either button also hides the divider between them.
 */
package cn.mivevex.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.core.R;

public class IDRDialog extends Dialog implements View.OnClickListener {
    private TextView contentTv;
    private Context context;
    private TextView messageText;
    private String msgString;
    private IDRDialogOnclickListener listener;
    private TextView leftText;
    private TextView rightText;
    private View line;

    public IDRDialog(Context context, String message,
                     IDRDialogOnclickListener listener) {
        super(context, R.style.loading_dialog);
        this.context = context;
        this.msgString = message;
        this.listener = listener;
        // init runs here so the TextView fields exist before any setter is called, and it writes
        // the initial message into messageText.
        init();
    }

    public void setMessage(String message){
        this.msgString=message;
    }

    public void setLeftTextContent(String leftTextContent) {
        leftText.setText(leftTextContent);
    }

    public void setRightButtonText(String rightTextContent) {
        rightText.setText(rightTextContent);
    }

    /**
     * The same colour resource is applied to both buttons; rId is a colour resource id, not a
     * colour value.
     */
    public void setTextColor(int rId) {
        leftText.setTextColor(context.getResources().getColor(rId));
        rightText.setTextColor(context.getResources().getColor(rId));
    }

    public void setMsgContext(String content) {
        messageText.setText(content);
    }


    public void init() {
        setContentView(R.layout.dialog_mivevex);
        // The back key and outside touches do not close the dialog, so only the buttons or a
        // direct dismiss call end it.
        setCancelable(false);
        messageText = (TextView) findViewById(R.id.idr_dialog_message);
        leftText = (TextView) findViewById(R.id.idr_dialog_left);
        rightText = (TextView) findViewById(R.id.idr_dialog_right);
        line = findViewById(R.id.idr_dialog_line);
        this.contentTv = (TextView) findViewById(R.id.idr_dialog_content);
        messageText.setText(msgString);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void hideLeftButton() {
        leftText.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        rightText.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs; with a null listener a tap only closes it.
        dismiss();
        if (v.getId() == R.id.idr_dialog_left) {
            if (listener != null) {
                listener.cancel();
            }
        } else if (v.getId() == R.id.idr_dialog_right) {
            if (listener != null) {
                listener.submit();
            }
        }
    }

    public void setContent(String content) {
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(content);
    }

    public interface IDRDialogOnclickListener {
        public void submit();

        public void cancel();
    }
}
