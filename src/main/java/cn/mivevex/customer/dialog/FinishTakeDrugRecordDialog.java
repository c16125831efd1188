/*
 * Shows a confirm/cancel dialog for finishing a medication record. onCreateDialog inflates the
 * layout and lets xUtils inject the two buttons into the annotated fields. It then narrows the
 * window and wires the clicks, so bindClickListeners must run after injection or the button fields
 * are still null. Either button dismisses the dialog first and then forwards the click to the
 * matching caller listener, if one is set.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;

import cn.mivevex.customer.R;
import cn.mivevex.customer.util.DensityUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 完成吃药记录dialog
 */
public class FinishTakeDrugRecordDialog extends DialogFragment {
    private Dialog dialog;
    @ViewInject(R.id.cancel)
    private View cancelButton;
    @ViewInject(R.id.confirm)
    private View confirmButton;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so the click handlers and isShowing can reach the same dialog instance.
        dialog = new Dialog(getContext(), R.style.loading_dialog);
        View view = View.inflate(getContext(), R.layout.dialog_finish_take_drug_record, null);
        dialog.setContentView(view);
        ViewUtils.inject(this, view);
        // Only the width is overridden, to 280 dp converted by DensityUtils; the other window
        // attributes stay as the style sets them.
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = DensityUtils.dipToPx(280.0f);
        dialog.getWindow().setAttributes(attr);
        // Must follow ViewUtils.inject, because it dereferences the injected button fields.
        bindClickListeners();
        return dialog;
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so a listener that opens another screen
                // runs with this dialog already closing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The listener is optional; a null listener just means the click only dismisses.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    public boolean isShowing() {
        // Returns false until onCreateDialog has created the dialog.
        return dialog == null ? false : dialog.isShowing();
    }
}
