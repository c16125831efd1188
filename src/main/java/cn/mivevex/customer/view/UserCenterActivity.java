/*
 * Shows the cached profile from IDRApplication and lets the user edit it. Text fields open
 * UpdateUserInfoActivity for a result, with flags 1 to 4 and the current text. The avatar row
 * opens PhotoActivity. Sex, height, weight and birth year are picked in a WheelDialog whose submit
 * callback sends the update. onClick stores the chosen server key in field before showing the
 * dialog, and submit and its success callback read it. After any successful change the view is
 * rebuilt from the cache by initUserInfo.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.WheelDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.Date;

public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener, WheelDialog.DRDialogOnclickListener {

	/**
	 * Server field keys for the wheel-edited values; the age row sends "birthday" as epoch
	 * milliseconds, not as an age.
	 */
	private static final String FIELD_WEIGHT = "weight";
	private static final String FIELD_HEIGHT = "height";
	private static final String FIELD_SEX = "sex";
	private static final String FIELD_AGE = "birthday";
	@ViewInject(R.id.activity_userinfo_headpicture)
	private CircleImageView imageView;
	@ViewInject(R.id.activity_userinfo_back)
	private ImageView back;
	@ViewInject(R.id.user_info_nickname)
	private RelativeLayout nickName;
	@ViewInject(R.id.user_info_realname)
	private RelativeLayout realName;
	@ViewInject(R.id.user_info_email)
	private RelativeLayout eMail;
	@ViewInject(R.id.userinfo_headpicture)
	private RelativeLayout headPicture;
	@ViewInject(R.id.user_info_age)
	private RelativeLayout age;
	@ViewInject(R.id.user_info_sex)
	private RelativeLayout sex;
	@ViewInject(R.id.user_info_height)
	private RelativeLayout height;
	@ViewInject(R.id.user_info_weight)
	private RelativeLayout weight;
	@ViewInject(R.id.user_info_work)
	private RelativeLayout work;
	@ViewInject(R.id.user_info_item_name)
	private TextView nickNameTextView;
	@ViewInject(R.id.user_info_item_realname)
	private TextView realNameTextView;
	@ViewInject(R.id.user_info_item_email)
	private TextView emailTextView;
	@ViewInject(R.id.user_info_item_age)
	private TextView ageTextView;
	@ViewInject(R.id.user_info_item_sex)
	private TextView sexTextView;
	@ViewInject(R.id.user_info_item_height)
	private TextView heightTextView;
	@ViewInject(R.id.user_info_item_weight)
	private TextView weightTextView;
	@ViewInject(R.id.user_info_item_work)
	private TextView workTextView;
	/**
	 * App-wide cached profile, fetched again on every initUserInfo so edits made elsewhere show
	 * up.
	 */
	private UserInfo userInfo = null;
	// wheelDialog data
	private String[] heights = null;
	private String[] weights = null;
	private String[] msex = null;
	private String[] ages = null;
	// wheelDialog field
	private String field;
	private UserManager userManager;
	// dbirthday for Millis 
	private long dbirthday;


	@Override
	protected int initLayout() {
		return R.layout.activity_userinfo;
	}

	@Override
	protected void initView() {
		nickName.setOnClickListener(this);
		realName.setOnClickListener(this);
		eMail.setOnClickListener(this);
		height.setOnClickListener(this);
		weight.setOnClickListener(this);
		age.setOnClickListener(this);
		sex.setOnClickListener(this);
		work.setOnClickListener(this);
		back.setOnClickListener(this);
		headPicture.setOnClickListener(this);
		// Fills every row as soon as listeners are set, using whatever is cached at that moment.
		initUserInfo();
	}

	@Override
	protected void initData() {
		userManager = new UserManager(this);
	}

	/**
	 * 初始化个人信息
	 */
	private void initUserInfo() {
		userInfo = IDRApplication.getInstance().getUserInfo();
		UserInfo.Customer custome = userInfo.data.customer;
		ImageUtil.displayNormalImgCustomer(
				custome.getAvatar(), imageView);
		nickNameTextView.setText(custome.getNickname());
		realNameTextView.setText(custome.getName());
		emailTextView.setText(custome.getEmail());
		workTextView.setText(custome.getWork());

		String sex = "";
		// Codes 0, 1 and 2 map to unknown, male and female; any other code leaves the row empty.
		switch (custome.getSex()) {
		case 0:
			sex = "未知";
			break;
		case 1:
			sex = "男";
			break;
		case 2:
			sex = "女";
			break;
		}
		sexTextView.setText(sex);
		heightTextView.setText(custome.getHeight() + "");
		weightTextView.setText(custome.getWeight()+"KG");
		
		if (custome.getBirthday() != null) {
			Date birthdayd = new Date(custome.getBirthday());
			Date nowd = new Date();
			Calendar now = Calendar.getInstance();
			now.setTime(nowd);
			Calendar birthday = Calendar.getInstance();
			birthday.setTime(birthdayd);
			// Age is the difference of calendar years only, so a birth year Y viewed in year Y+30
			// shows 30 whatever the month.
			int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
			ageTextView.setText(age + "岁");
		} else {
			ageTextView.setText("0岁");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// UpdateUserInfoActivity returns 1102 after a successful save, having already updated the
		// cache, so re-reading the cache is enough.
		if (resultCode == 1102) {
			initUserInfo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Result 1102 goes to the activity that started this one, on leaving by back key, back
		// button or stop.
		setResult(1102);
	}

	@Override
	public void onBackPressed() {
		setResult(1102);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		WheelDialog dialog = null;
		switch (v.getId()) {
		case R.id.activity_userinfo_back:
			setResult(1102);
			finish();
			break;
		case R.id.userinfo_headpicture:
			intent = new Intent(this, PhotoActivity.class);
			// PhotoActivity (the copy built) sets the avatar under flag 2012.
			intent.putExtra("flag", 2012);
			break;
		case R.id.user_info_nickname:
			intent = new Intent(this, UpdateUserInfoActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("data", nickNameTextView.getText().toString());
			break;
		case R.id.user_info_realname:
			intent = new Intent(this, UpdateUserInfoActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("data", realNameTextView.getText().toString());
			break;
		case R.id.user_info_email:
			intent = new Intent(this, UpdateUserInfoActivity.class);
			intent.putExtra("flag", 3);
			intent.putExtra("data", emailTextView.getText().toString());
			break;
		case R.id.user_info_work:
			intent = new Intent(this, UpdateUserInfoActivity.class);
			intent.putExtra("flag", 4);
			intent.putExtra("data", workTextView.getText().toString());
			break;
		case R.id.user_info_sex:
			if (msex == null)
				msex = getResources().getStringArray(R.array.wheel_dialog_sex);
			field = FIELD_SEX;
			dialog = new WheelDialog(this, "性别", msex, this);
			break;
		case R.id.user_info_height:
			field = FIELD_HEIGHT;
			// Heights run from 100 to 229, so index 70 preselects 170.
			int curIndex = 70;
			if (heights == null) {
				// 130 entries, i from 0 to 129, giving labels 100 to 229.
				heights = new String[130];
				for (int i = 0; i < heights.length; i++) {
					heights[i] = (i + 100)+"";
				}
			}
			dialog = new WheelDialog(this, "身高(CM)", heights,curIndex,this);
			break;
		case R.id.user_info_weight:
			field = FIELD_WEIGHT;
			// Weights run from 40 to 99 (60 entries), so index 25 preselects 65.
			curIndex = 25;
			if (weights == null) {
				weights = new String[60];
				for (int i = 0; i < weights.length; i++) {
					weights[i] = (i + 40) + "";
				}
			}
			dialog = new WheelDialog(this, "体重(KG)", weights,curIndex,this);
			break;
		case R.id.user_info_age:
			field = FIELD_AGE;
			curIndex = 90;
			if (ages == null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				// Inclusive count from 1900 to the current year; index 90 preselects 1990.
				ages = new String[calendar.get(Calendar.YEAR) - 1900 + 1];
				for (int i = 0; i < ages.length; i++)
					ages[i] = (i + 1900) + "";
			}

			dialog = new WheelDialog(this, "出生年份（年）", ages,curIndex,this);
			break;
		}
		// Request code 1101; the child's result comes back through onActivityResult.
		if (intent != null)
			startActivityForResult(intent, 1101);
		if (dialog != null)
			dialog.show();
	}

	/**
	 * 修改资料的回调方法
	 */
	@Override
	public void submit(final String msg) {
		final String value = msg;
		String msgResult = msg;
		// The server gets the sex as its code ("男" becomes "1"), while value keeps the label for
		// the cache update.
		if (FIELD_SEX.equals(field))//sex to interger
			msgResult = SexToInteger(msg)+"";
		
		if (FIELD_AGE.equals(field)){ //data to millis
			Calendar calendar = Calendar.getInstance();
			// Calendar.getInstance starts at the current moment and only the year is replaced, so
			// picking 1990 gives today's month, day and time in 1990, in millis.
			calendar.set(Calendar.YEAR, Integer.parseInt(msgResult));
			dbirthday =  calendar.getTimeInMillis();
			msgResult = dbirthday+"";
		}
		// The converted msgResult goes to the server; on success the cache is set from the
		// original label or number, or from dbirthday.
		userManager.updateUserInfo(field,msgResult, new ARequestListener() {

			@Override
			public void onSuccess(String result) {
				if (FIELD_HEIGHT.equals(field)) {
					IDRApplication.getInstance().getUserInfo().data.customer.setHeight(Integer
							.parseInt(value));
				} else if (FIELD_WEIGHT.equals(field)) {
					IDRApplication.getInstance().getUserInfo().data.customer.setWeight(Integer
							.parseInt(value));
				} else if (FIELD_SEX.equals(field)) {
				 IDRApplication.getInstance().getUserInfo().data.customer.setSex(SexToInteger(value));
				} else if (FIELD_AGE.equals(field)) {
					IDRApplication.getInstance().getUserInfo().data.customer.setBirthday(dbirthday);
				}
				// Sets result 9999 and redraws every row from the updated cache.
				setResult(9999);
				initUserInfo();
			}

			@Override
			public boolean onError(String errorMsg) {
				return false;
			}
		});
	}

	//String sex to Integer
	public int SexToInteger(String value){
		// Same mapping as the sex case in UpdateUserInfoActivity: 男 gives 1, 女 gives 2, and
		// anything else gives 0.
		return ("男".equals(value))?1:("女".equals(value))?2:0;
	}
}
