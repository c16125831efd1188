/*
 * Lets the user change their password. The commit button checks that all three fields are filled
 * and that both new entries match, then sends the old and new passwords through
 * UserManager.changePassword. On success it stores the new password with SpUtils under "password"
 * and closes the screen; on error the listener does nothing, and the screen stays open.
 */
package cn.mivevex.customer.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改密码的界面
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.activity_change_pwd_old)
	private EditText oldPwd;
	@ViewInject(R.id.activity_change_pwd_new)
	private EditText newPwd;
	@ViewInject(R.id.activity_change_pwd_newsecond)
	private EditText newPwd2;
	@ViewInject(R.id.activity_change_pwd_header_back)
	private ImageView back;
	@ViewInject(R.id.activity_change_pwd_commit)
	private Button commit;
	private UserManager userManager;
	@Override
	protected int initLayout() {
		return R.layout.activity_change_pwd;
	}
	@Override
	protected void initView() {
		userManager = new UserManager(this);
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_change_pwd_header_back:
			finish();
			break;
		case R.id.activity_change_pwd_commit:
			// An empty field is reported before a mismatch is checked, and neither case sends a
			// request.
			if (IsEmpty(newPwd)|| IsEmpty(newPwd2)||IsEmpty(oldPwd)) {
				ToastUtils.show(this, "请输入完整~");
			}else{
				if (newPwd.getText().toString().equals(newPwd2.getText().toString())) {
					userManager.changePassword(oldPwd.getText().toString(), newPwd.getText().toString(), new ARequestListener() {
						
						@Override
						public void onSuccess(String result) {
							ToastUtils.show(ChangePasswordActivity.this, "密码修改成功~");
							// newPwd is read again inside the callback, so the value saved is the
							// field's text when the response arrives.
							SpUtils.putString(ChangePasswordActivity.this, "password", newPwd.getText().toString());
							finish();
						}
						
						@Override
						public boolean onError(String error) {
							return false;
						}
					});
				}else{
					ToastUtils.show(this, "两次新密码输入不一样.请确认~");
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * TextUtils.isEmpty is true for null or zero-length text, so a field holding only spaces
	 * counts as filled.
	 */
	public boolean IsEmpty(EditText edittext){
		return TextUtils.isEmpty(edittext.getText());
	}
}
