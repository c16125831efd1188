/*
 * Collects a reason from two preset radio options plus an optional free-text field and reports it
 * through RegistrationFeeListener. onCheckedChanged keeps the latest preset text in reason, and
 * the submit click merges it with the trimmed field text before calling onReasonSubmit; with
 * nothing chosen or typed a toast is shown instead. Submitting and contacting service leave the
 * dialog open, so the caller decides when to dismiss it; only the back icon closes it here.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;

public class RegistrationFeeDialog extends Dialog
    implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

  private Context context;
  private ImageView backButton;
  private RadioGroup reasonGroup;
  private ClearEditText otherReasonEdit;
  private Button submitButton;
  private TextView contactServiceText;

  /**
   * Text of the checked preset option; reset on every check change and null until the first one.
   */
  private String reason;

  private RegistrationFeeListener listener;

  public RegistrationFeeDialog(Context context, RegistrationFeeListener listener) {
    super(context, R.style.loading_dialog);
    this.context = context;
    this.listener = listener;
    initView();
  }

  public void initView() {
    setContentView(R.layout.dialog_registration_fee);
    // Same sizing as the notice dialog: screen width less twice dp2px(45).
    getWindow().getAttributes().width =
        context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(context, 45.0F) * 2;
    backButton = (ImageView) findViewById(R.id.back_iv);
    reasonGroup = (RadioGroup) findViewById(R.id.dialog_rg);
    otherReasonEdit = (ClearEditText) findViewById(R.id.dialog_other_et);
    submitButton = (Button) findViewById(R.id.dialog_submit);
    contactServiceText = (TextView) findViewById(R.id.dialog_contact_customer_service);

    reasonGroup.setOnCheckedChangeListener(this);
    submitButton.setOnClickListener(this);
    contactServiceText.setOnClickListener(this);
    backButton.setOnClickListener(this);
  }

  @Override public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
    // Cleared first so an id other than the two options leaves no stale reason behind.
    reason = "";
    switch (checkedId) {
      case R.id.dialog_rb_1:
        reason = context.getString(R.string.registration_fell_dialog_reason_1);

        break;
      case R.id.dialog_rb_2:
        reason = context.getString(R.string.registration_fell_dialog_reason_2);
        break;

      default:
        break;
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_iv:
        dismiss();
        break;
      case R.id.dialog_submit:
        // Append the free-text reason to the selected one
        String submitReason = reason;
        if (!DisplayUtils.isEmpty(otherReasonEdit.getText().toString().trim())) {
          // For example, reason "A" and field " B " give "A;B"; an empty reason with field "B"
          // gives "B"; a blank field keeps the preset text alone.
          submitReason = DisplayUtils.isEmpty(reason) ? otherReasonEdit.getText().toString().trim()
              : reason + ";" + otherReasonEdit.getText().toString().trim();
        }
        if (!DisplayUtils.isEmpty(submitReason)) {
          listener.onReasonSubmit(submitReason);
        } else {
          ToastUtils.show(IDRApplication.getInstance().getApplication(), "请先选择或填写原因");
        }
        break;
      case R.id.dialog_contact_customer_service:
        listener.onContactService();
        break;
      default:
        break;
    }
  }

  @Override public void dismiss() {
    // Makes dismiss a no-op when the dialog is not showing.
    if (isShowing()) {
      super.dismiss();
    }
  }
}
