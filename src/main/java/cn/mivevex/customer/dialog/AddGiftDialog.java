/*
 * Shows a dialog for typing a coupon redemption code, optionally prefilled, and reports the
 * outcome through DRDialogOnclickListener. Each constructor runs init, which sets the layout,
 * routes the confirm and close views to onClick, and attaches a watcher that enables confirm for
 * non-blank text and disables it otherwise.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;

/**
 * @类名:AddGiftDialog
 * @类功能:输入优惠券兑换码
 */
public class AddGiftDialog extends Dialog implements View.OnClickListener {

    private Context context;

    DRDialogOnclickListener mCallback;
    private EditText codeEt;
    private ImageView confirmIv;
    private String giftCode = "";
    /**
     * submit receives the trimmed, non-empty code. cancel fires only from the close view, never
     * from the back key.
     */
    public interface DRDialogOnclickListener {
        void submit(String code);
        void cancel();
    }

    public AddGiftDialog(Context context, DRDialogOnclickListener mCallback) {
        super(context, R.style.loading_dialog_bg_transparent);
        this.context = context;
        this.mCallback = mCallback;
        init(mCallback);
    }
    public AddGiftDialog(Context context,String giftCode ,DRDialogOnclickListener mCallback) {
        super(context, R.style.loading_dialog_bg_transparent);
        this.context = context;
        this.mCallback = mCallback;
        // This is assigned before init so that init's prefill check sees it. The other constructor
        // keeps the empty initial value, so its field starts blank.
        this.giftCode = giftCode;
        init(mCallback);
    }

    @Override
    public void show() {
        super.show();
    }

    public void init(DRDialogOnclickListener callback) {
        // The layout must be set before the findViewById lookups below, or they find nothing.
        setContentView(R.layout.dialog_add_gift);
        setCancelable(false);
        codeEt = (EditText) findViewById(R.id.code_et);

        codeEt.addTextChangedListener(new MyWatcher());
        confirmIv = (ImageView) findViewById(R.id.confirm_iv);
        confirmIv.setOnClickListener(this);
        findViewById(R.id.close_dialog).setOnClickListener(this);
        if(!StringUtils.isEmpty(giftCode)){
            // Setting the text fires MyWatcher, so a non-blank prefill enables confirm.
            codeEt.setText(giftCode);
        }
    }

    @Override
    public void dismiss() {
        // This guard lets onClick and onBackPressed call dismiss repeatedly; calls on a hidden
        // dialog do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void setGiftCode(String giftCode){
        codeEt.setText(giftCode);
    }

    @Override
    public void onBackPressed() {
        // Because setCancelable(false) was set, the base handler does not cancel; the explicit
        // dismiss closes the dialog without telling the callback.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_iv:
                String code = codeEt.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show(context, "请输入优惠券兑换码！");
                    // Returning here skips the trailing dismiss, so a blank code keeps the dialog
                    // open.
                    return;
                }
                mCallback.submit(code);
                codeEt.setText("");
                break;

            case R.id.close_dialog:
                mCallback.cancel();
                dismiss();
                break;
            default:

                break;
        }
        // This runs after either case. After close it is a second dismiss, which the isShowing
        // guard turns into a no-op.
        dismiss();
    }


    private class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input such as "  " trims to length 0 and disables confirm.
            if (s.toString().trim().length() > 0) {
                confirmIv.setEnabled(true);
            } else {
                confirmIv.setEnabled(false);
            }

        }
    }
}
