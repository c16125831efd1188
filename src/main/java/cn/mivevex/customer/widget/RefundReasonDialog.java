package cn.mivevex.customer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.mivevex.customer.R;

/**
 * Asks for the refund reason. Confirm hands the typed reason (trimmed, maybe empty) to the
 * listener, which decides whether to close the dialog; cancel closes it.
 */
public class RefundReasonDialog extends Dialog {

    public interface OnReasonSelectListener {
        void onReasonSelected(String reason);
    }

    private final EditText reasonEt;
    private OnReasonSelectListener listener;

    public RefundReasonDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_refund_reason);
        reasonEt = (EditText) findViewById(R.id.refund_reason_et);
        findViewById(R.id.refund_reason_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.refund_reason_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReasonSelected(reasonEt.getText().toString().trim());
                }
            }
        });
    }

    public void setOnConfirmListener(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the reason typed last time.
     */
    public void reset() {
        reasonEt.setText("");
    }
}
