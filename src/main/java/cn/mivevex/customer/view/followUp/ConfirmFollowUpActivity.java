/*
 * Asks the user to accept or decline follow-up with the doctor passed in the intent. Either button
 * sets the state and posts it through ApiClient; on success the screen opens HomeActivity, stores
 * the state in preferences and finishes. The back key never closes the screen directly: it
 * dismisses the top tracked dialog or asks whether to return to login.
 */
package cn.mivevex.customer.view.followUp;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.util.DialogStackUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.constants.IntentKeys;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.FollowUpDoctorInfo;
import cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ConfirmFollowUpActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.activity_confirm_follow_up_agree_bnt)
	private TextView agreeBtn;
	@ViewInject(R.id.activity_confirm_follow_up_refund_bnt)
	private TextView refundBtn;
	@ViewInject(R.id.activity_confirm_follow_up_doctor_pic)
	private ImageView doctorPic;
	@ViewInject(R.id.activity_confirm_follow_up_doctor_name)
	private TextView doctorName;
	private FollowUpDoctorInfo doctorInfo;
	/**
	 * Read from the intent with 1 as default, then set to 2 by the agree button or 0 by the refund
	 * button before submitting.
	 */
	private int followUpState;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_confirm_follow_up;
	}

	@Override
	protected void initView() {
		agreeBtn.setOnClickListener(this);
		refundBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// If the extra is missing, doctorInfo stays null, no doctor is shown and submitFollowUp
		// sends nothing.
		doctorInfo = (FollowUpDoctorInfo) getIntent().getSerializableExtra("followUpDoctorInfo");
		followUpState = getIntent().getIntExtra(IntentKeys.FOLLOW_UP_STATE, 1);
		if(doctorInfo != null){
			ImageLoader.displayAvatar(R.mipmap.message_default_icon, doctorInfo.getAvatar(), doctorPic);
			doctorName.setText(doctorInfo.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_confirm_follow_up_agree_bnt:
			followUpState = 2;
			submitFollowUp();
			break;
		case R.id.activity_confirm_follow_up_refund_bnt:
			followUpState = 0;
			submitFollowUp();
			break;
		}
	}
	
	private void submitFollowUp(){
		if(doctorInfo != null){
			ApiClient.getInstance().confirmFollowUp(this, doctorInfo.getDoctorId(), followUpState, true,new StringCallback() {
				@Override
				public void onSuccess(String object) {
					// State 2 passes the state and doctor on to HomeActivity; state 0 opens it
					// with no extras.
					if(followUpState == 2){
						Intent intent = new Intent(ConfirmFollowUpActivity.this,HomeActivity.class);
						intent.putExtra(IntentKeys.FOLLOW_UP_STATE, followUpState);
						intent.putExtra("followUpDoctorInfo", doctorInfo);
						startActivity(intent);
					}else if(followUpState == 0){
						startActivity(new Intent(ConfirmFollowUpActivity.this,HomeActivity.class));
					}
					PreferenceUtils.putInt(ConfirmFollowUpActivity.this, "followUpState", followUpState);
					finish();
				}
				
				// Failures are ignored, leaving the user on this screen to try again.
				@Override
				public void onFailure(String errorCode) {
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both branches, so it never falls through to the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!DialogStackUtils.hasShowingDialog()) {
				showCancelDialog();
			}else{
				DialogStackUtils.dismissTopDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showCancelDialog(){
		// Confirming opens the code login screen and finishes this one; cancelling just closes the
		// dialog.
		final ConfirmDialog dialog = new ConfirmDialog(this, "取消选择随诊将回到登录页面",new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onCancel() {
			}
			@Override
			public void onConfirm() {
				startActivity(new Intent(ConfirmFollowUpActivity.this,LoginWithCodeActivity.class));
				finish();
			}
		});
		dialog.show();
	}
}
