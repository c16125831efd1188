/*
 * Shows a full-screen "more" menu for a safe plan and reports the chosen entry to a
 * caller-supplied SafePlanListener. onCreateDialog builds a title-less dialog that ignores outside
 * touches and lets xUtils bind the four item clicks to onClick. Two items call the listener
 * directly. The refund item first shows a hint dialog with the refund terms, and only its confirm
 * button calls onRefundNotice. Every callback is skipped while the listener is null, so
 * setListener may be called at any time.
 */
package cn.mivevex.customer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import cn.mivevex.customer.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SafePlanMoreDialog extends DialogFragment {
    Dialog dialog;
    HintDialog refundNoticeDialog;
    private SafePlanListener listener;

    /**
     * Implemented by the host to react to the menu items; onRefundNotice fires only after the
     * refund terms are confirmed.
     */
    public interface SafePlanListener {
        void onKnowSafePlan();
        void onLogisticsInfo();
        void onRefundNotice();
    }

    public void setListener(SafePlanListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getContext(), android.R.style.Theme_NoTitleBar);
        // Requires an Activity as the hosting context, or the cast throws.
        dialog.setOwnerActivity((Activity) getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.alpha_in_out);
        View rootView = View.inflate(getContext(), R.layout.dialog_safe_plan_more, null);
        dialog.setContentView(rootView);
        ViewUtils.inject(this, rootView);
        return dialog;
    }

    @OnClick({R.id.item_know_safe_plan, R.id.item_logistics_info, R.id.item_apply_for_refund, R.id.close_dialog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_dialog:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.item_know_safe_plan:
                if (listener != null) {
                    listener.onKnowSafePlan();
                }
                break;
            case R.id.item_logistics_info:
                if (listener != null) {
                    listener.onLogisticsInfo();
                }
                break;
            case R.id.item_apply_for_refund:
                // Does not call the listener itself; the refund callback is deferred to the
                // notice's confirm button.
                showRefundNotice();
                break;
            default:
                break;
        }
    }

    private void showRefundNotice() {
        // Built once and reused; the confirm callback reads the listener field at click time, so a
        // listener set after creation is still used.
        if (refundNoticeDialog == null) {
            refundNoticeDialog = new HintDialog.Builder(getContext(), R.layout.dialog_refund_notice)
                    .setTitle("退款须知")
                    .setMessage(getResources().getString(R.string.refund_notice))
                    .setCancelable(true).setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRefundNotice();
                            }
                        }
                    }).create();
        }
        // Shown on every refund click, reusing the cached instance.
        refundNoticeDialog.show();
    }

    public boolean isShowing() {
        // Returns false until onCreateDialog has run.
        return dialog == null ? false : dialog.isShowing();
    }
}
