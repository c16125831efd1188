/*
 * Lets the user edit one profile field, chosen by the integer extra "flag" (1 to 8) and prefilled
 * from the "data" extra. initData maps the flag to a server field key and a header title. A text
 * watcher shows how many of 200 characters remain. On save, onClick checks email, name and work
 * input, then sends the field and value through UserManager. On success it writes the value into
 * the cached UserInfo held by IDRApplication, returns result 1102 and finishes.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 编辑用户信息界面
 * 
 */
public class UpdateUserInfoActivity extends BaseActivity implements TextWatcher,View.OnClickListener {
	/**
	 * 昵称
	 */
	public static final String NICKNAME = "nickname";
	/**
	 * 真实姓名
	 */
	public static final String NAME = "name";
	/**
	 * 邮箱
	 */
	public static final String EMAIL = "email";
	/**
	 * 工作
	 */
	public static final String WORK = "work";
	/**
	 * 性别
	 */
	public static final String SEX = "sex"; 
	/**
	 * 身高
	 */
	public static final String HEIGHT = "height";
	/**
	 * 体重
	 */
	public static final String WEIGHT = "weight";
	/**
	 * 年龄
	 */
	public static final String AGE = "age"; 
	/**
	 * 头像
	 */
	public static final String AVATAR = "avatar";
	
	private static final String NICKNAME_STR  = "昵称";
	
	private static final String REALNAME_STR  = "真实姓名";
	
	private static final String EMAIL_STR  = "邮箱";
	
	private static final String WORK_STR = "工作";
	
	private static final String SEX_STR = "性别"; 
	
	private static final String HEIGHT_STR = "身高";
	
	private static final String WEIGHT_STR = "体重";
	
	private static final String AGE_STR = "年龄"; 
	
	/**
	 * Read from the intent in initData, with -1 when absent; it picks the server key, the
	 * save-time check and which cached setter runs on success.
	 */
	private int flag;
	
	
	/**
	 * Server key passed to updateUserInfo; it stays null when flag is -1 or outside 1 to 8.
	 */
	private String field;
	
	
	@ViewInject(R.id.updata_userinfo_edittext) 
	private EditText content;
	
	@ViewInject(R.id.update_userinfo_save) 
	private Button save;
	
	@ViewInject(R.id.update_userinfo_cancle) 
	private ImageView clearCotent;
	
	@ViewInject(R.id.update_userinfo_back)
	private ImageView back;
	
	@ViewInject(R.id.update_userinfo_input_count)   
	private TextView charCount;    
	
	@ViewInject(R.id.update_header_text)
	private TextView headerText;
	
	private UserManager userManager;
	
	/**
	 * Whole-string email pattern: a local part of letters, digits, underscore, dot or dash, an @,
	 * a domain, then a dot and a 2 to 6 letter suffix.
	 */
	public final String EMAIL_REG = "^([a-zA-Z0-9_\\.-]+)@([\\da-zA-Z\\.-]+)\\.([a-zA-Z\\.]{2,6})$";
	
	@Override
	protected int initLayout() {
		return R.layout.activity_update_userinfo;
	}

	@Override
	protected void initView() {
		
		// From here on every edit, including the prefill in initData and the clear button, goes
		// through afterTextChanged and refreshes the counter.
		content.addTextChangedListener(this);  
		
		clearCotent.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userManager = new UserManager(this);
		
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", -1);
		String contentStr = intent.getStringExtra("data");
		// Prefills the old value and puts the caret at its end, so "Tom" leaves the selection at
		// 3.
		if(contentStr!=null&&contentStr.length()>0){
			content.setText(contentStr);
			content.setSelection(contentStr.length());
		}
		// With no flag the header keeps its layout text and field stays null.
		if(flag == -1){
			return;
		}
		field = null;
		switch (flag) {
		case 8:
			field = AGE;
			headerText.setText(AGE_STR);
			break;
		case 7:
			field = WEIGHT;
			headerText.setText(WEIGHT_STR);
			break;
		case 6:
			field = HEIGHT;
			headerText.setText(HEIGHT_STR);
			break;
		case 5:
			field = SEX;
			headerText.setText(SEX_STR);
			break;
		case 4:
			field = WORK;
			headerText.setText(WORK_STR);
			break;
		case 3:
			field = EMAIL;
			headerText.setText(EMAIL_STR);
			break;
		case 2:
			field = NAME;
			headerText.setText(REALNAME_STR);
			break;
		case 1:
			field = NICKNAME;
			headerText.setText(NICKNAME_STR);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Remaining count is 200 minus the current length, so 195 characters show 5; the toast
		// fires only when the count is exactly 0.
		int nums = 200 - s.toString().length();
		charCount.setText(nums+"");
		if(nums == 0){
			ToastUtils.show(this, "您输入的字数已满");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_userinfo_back:
			finish();
			break;
		case R.id.update_userinfo_save:
			final String value = content.getText().toString();
			// Only flags 1 to 4 are checked; sex, height, weight and age values go to the server
			// as typed.
			if(flag == 3){
				if(!value.matches(EMAIL_REG)){
					ToastUtils.show(this, "请输入正确的邮箱~");
					return;
				}
			}else if(flag == 2||flag==1){
				// The length is counted in chars, so "Li" (2) passes and a 9-character name is
				// rejected with a toast before any request.
				if(content.getText().toString().length()<2||content.getText().toString().length()>8){
					ToastUtils.show(this, "输入的名字应该在2到8个字符之间！");
					return;
				}
			}else if(flag == 4){
				if(content.getText().toString().length()<2||content.getText().toString().length()>8){
					ToastUtils.show(this, "输入的工作应该在2到8个字符之间！");
					return;
				}
			}
			// value is final so the callback stores exactly the string that was sent.
			userManager.updateUserInfo(field, value, new ARequestListener() {
				
				@Override
				public void onSuccess(String json) {
					// The cached object is changed in place and then set back on the application,
					// so other screens that read it see the new value.
					UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
					
					
					switch (flag) {
					case 1:
						userInfo.data.customer.setNickname(value);
						break;
					case 2:
						userInfo.data.customer.setName(value);
						break;
					case 3:
						userInfo.data.customer.setEmail(value);
						break;
					case 4:
						userInfo.data.customer.setWork(value);
						break;
					case 5:
						// The sex text maps to a code: 男 gives 1, 女 gives 2, and anything else
						// gives 0.
						int nsex = 0;
						if(value.equals("男"))
							nsex = 1;
						else if(value.equals("女"))
							nsex = 2;
						userInfo.data.customer.setSex(nsex);
						break;
					case 6:
						// Height and weight must be decimal integers here, or parseInt throws
						// NumberFormatException inside the callback.
						userInfo.data.customer.setHeight(Integer.parseInt(value));
						break;
					case 7:
						userInfo.data.customer.setWeight(Integer.parseInt(value));
						break;
					case 8:
						break;

					}
					
					IDRApplication.getInstance().setUserInfo(userInfo);
					// UserCenterActivity reloads its display when it receives 1102.
					setResult(1102); 
					UpdateUserInfoActivity.this.finish();
					
				}

				@Override
				public boolean onError(String json) {
					// The activity is not finished on error, so the user can edit and save again.
					return false;
				}
			});
			break;
		case R.id.update_userinfo_cancle:
			content.setText("");
			break;

		default:
			break;
		}
	}

	
}
