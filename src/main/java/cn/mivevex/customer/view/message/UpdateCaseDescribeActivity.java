/*
 * Edits the patient's self-described symptoms and hands them back to the calling screen. initData
 * pre-fills the field from the "describe" extra, afterTextChanged keeps a character counter up to
 * date, and Save returns the text as a RESULT_OK result. Both the back icon and the back key go
 * through a confirm dialog before leaving without a result.
 */
package cn.mivevex.customer.view.message;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置问诊详情-修改自述
 */
public class UpdateCaseDescribeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.tv_right_text_title)
    private TextView rightText;
    @ViewInject(R.id.activity_update_case_describe_et)
    private EditText describeEdit;
    @ViewInject(R.id.activity_update_case_describe_tv)
    private TextView countText;
    @ViewInject(R.id.activity_update_case_describe_iv)
    private ImageView clearIcon;

    private String describeText;
    /**
     * Rebuilt each time showDiscardDialog runs.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_case_describe;
    }

    @Override
    protected void initViews() {
        titleText.setText("自述症状");
        rightText.setText("保存");
        backIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        describeEdit.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        describeText = getIntent().getStringExtra("describe");
        // Puts the cursor after the last character so typing continues at the end of the text.
        if(!StringUtils.isEmpty(describeText)){
            describeEdit.setText(describeText);
            describeEdit.setSelection(describeText.length());
        }
    }


    private void showDiscardDialog(){
        confirmDialog = new ConfirmDialog(this, "确定要放弃此次编辑?", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Cancel only closes the dialog; confirming finishes without setResult, so the
                // caller gets a cancelled result.
                finish();
            }
        });
        confirmDialog.setConfirmText("放弃");
        confirmDialog.setCancelText("继续");
        confirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**返回**/
            case R.id.tv_back_icon:
                showDiscardDialog();
                break;
            /**保存**/
            case R.id.tv_right_text_title:
                // Text that is empty or only whitespace is refused with a toast; the value
                // returned is the untrimmed text.
                if(StringUtils.isEmpty(describeEdit.getText().toString().trim())){
                    ToastUtils.show(this, "请填写您的症状");
                    return;
                }
               Intent intent = new Intent();
                intent.putExtra("describe", describeEdit.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            /**清空**/
            case R.id.activity_update_case_describe_iv:
                // Clearing the field triggers afterTextChanged, which resets the counter to 0/100.
                describeEdit.setText("");
                break;
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length against 100; the counter does not itself limit input.
        countText.setText(s.toString().length() + "/100");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open dialog tracked by DialogStackUtils is dismissed first, and only when none is
            // open does back ask to discard. Returning true skips the default back handling in
            // both cases.
            if (DialogStackUtils.isShowing()) {
                DialogStackUtils.dismiss();
            } else {
                showDiscardDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
