/*
 * Loads the user's case from the server and shows the profile, self-described symptoms, past
 * treatment, bad-habit options and case images, and opens child pages to edit each part. The
 * activity is its own listener for getMyCase, so onSuccess parses the case and redraws it. The
 * first inquiry item marked as shown is used as the bad-habit item. Its selected id-0 option is
 * taken out of the option list and kept in nid0Option together with the item's index. Both are
 * passed to child pages, and MedicalCaseActivity appends the option back. Child pages report back
 * with result code 1102, carrying the updated case, or with 9999 to refresh the user info.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.BadHabitGridViewAdapter;
import cn.mivevex.customer.adapter.MyCaseSymptomGridViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.InquiryItem;
import cn.mivevex.customer.mode.MyCaseInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.DialogUtil;
import cn.mivevex.customer.utils.ImageUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.view.widget.InnerGridView;
import cn.mivevex.customer.view.widget.RelativeLayoutNoItemClick;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCaseActivity extends BaseActivity implements View.OnClickListener,
		ARequestListener {

	@ViewInject(R.id.activity_my_case_header_back)
	private ImageView back;

	@ViewInject(R.id.activity_my_case_userinfo_headpicture)
	private CircleImageView headPicture;

	@ViewInject(R.id.activity_my_case_userinfo_sex)
	private TextView sex;
	@ViewInject(R.id.activity_my_case_userinfo_age)
	private TextView age;
	@ViewInject(R.id.activity_my_case_userinfo_name)
	private TextView name;
	@ViewInject(R.id.activity_my_case_userinfo_work)
	private TextView work;
	@ViewInject(R.id.activity_my_case_userinfo_height)
	private TextView height;
	@ViewInject(R.id.activity_my_case_userinfo_weight)
	private TextView weight;

	@ViewInject(R.id.activity_my_case_userinfo)
	private RelativeLayout userinfolayout;

	@ViewInject(R.id.activity_my_case_symptom)
	private RelativeLayoutNoItemClick symptomlayout;

	@ViewInject(R.id.activity_my_case_symptom_mysymptom)
	private TextView mysymptom;

	@ViewInject(R.id.activity_my_case_symptom_gridview)
	private InnerGridView symptomGridview;

	@ViewInject(R.id.activity_my_case_badhabits_gridview)
	private InnerGridView badhabitsGridview;

	@ViewInject(R.id.activity_my_case_badhabits)
	private RelativeLayoutNoItemClick badhabit;
	
	@ViewInject(R.id.activity_my_case_badhabits_textview)
	private TextView badhabitsTextView;
	
	

	/** 详情记录 **/
	@ViewInject(R.id.activity_my_case_detailedrecords)
	private RelativeLayout detailedrecords;

	@ViewInject(R.id.activity_my_case_pasttreatment)
	private RelativeLayoutNoItemClick pasttreatmetlayout;

	@ViewInject(R.id.activity_my_case_pasttreatment_solution)
	private TextView solution;

	private BadHabitGridViewAdapter badHabitGridViewAdapter;
	private MyCaseSymptomGridViewAdapter symptomGridViewAdapter;

	private MyCaseInfo myCase;
	
	@ViewInject(R.id.send_free_cases)
	private Button sendFreeCasesBtn;
	
	/**
	 * Read from the intent; decides whether the send button is shown.
	 */
	private boolean sendFreeCases = false;
	
	private UserManager userManager;
	
	private InquiryItem item = null; 
	
	@Override
	protected int initLayout() {
		return R.layout.activity_my_case;
	}

	// 选项字段 如果为0 代表其他选项
	private MyCaseInfo.ItemOption nid0Option;
	/**
	 * The first shown inquiry item; its option list backs the bad-habit grid.
	 */
	private InquiryItem id0item;
	
	
	
	@Override
	protected void initView() {
		
		sendFreeCases = getIntent().getBooleanExtra("sendFreeCases", false);
		if(sendFreeCases){
			sendFreeCasesBtn.setVisibility(View.VISIBLE);
		}else{
			sendFreeCasesBtn.setVisibility(View.GONE);
		}
		if(userManager == null){
			userManager = new UserManager(this);
		}

		// The request runs asynchronously, and myCase is filled only when this activity's
		// onSuccess receives the reply.
		userManager.getMyCase(this);

		back.setOnClickListener(this);
		badhabit.setOnClickListener(this);
		detailedrecords.setOnClickListener(this);
		userinfolayout.setOnClickListener(this);
		symptomlayout.setOnClickListener(this);
		pasttreatmetlayout.setOnClickListener(this);
		sendFreeCasesBtn.setOnClickListener(this);
		ImageUtil.displayNormalImgCustomer(IDRApplication.getInstance().getUserInfo().data.customer.getAvatar(), headPicture);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.activity_my_case_header_back:
			// Returns 1102 without data, the same as the back key.
			setResult(1102);
			finish();
			break;
		case R.id.send_free_cases:
			new DRDialog(this, "提示", "是否发送免费问诊病案", new DRDialog.DRDialogOnclickListener() {
				@Override
				public void submit() {
					sendFreeCases();
				}
				
				@Override
				public void cancel() {
				}
			}).show();
			break;
		case R.id.activity_my_case_userinfo:
			// 编辑个人信息
			intent = new Intent(this, UserCenterActivity.class);
			break;
		case R.id.activity_my_case_symptom:
			// 自身症状页面
			intent = new Intent(this, SymptomsActivity.class);
			intent.putExtra("datas", myCase);
			intent.putExtra("title", "自述症状");
			break;
		case R.id.activity_my_case_badhabits:
			// 不良习惯
			intent = new Intent(this, BadHabitActivity.class);
			intent.putExtra("datas", myCase);
			intent.putExtra("nid0Option", nid0Option);
			intent.putExtra("position", position);
			break;
		case R.id.activity_my_case_pasttreatment:
			// 往期治疗
			intent = new Intent(this,UpdateInfoActivity.class);
			intent.putExtra("title", "往期治疗");
			intent.putExtra("datas", myCase);
			intent.putExtra("type", 1);
			break;
		case R.id.activity_my_case_detailedrecords:
			// 详情记录
			intent = new Intent(this, MedicalCaseActivity.class);
			intent.putExtra("datas", myCase);
			intent.putExtra("nid0Option", nid0Option);
			intent.putExtra("position", position);
			break;
		default:
			break;
		}
		// Only the edit branches build an intent. All of them use request code 1101, and
		// onActivityResult looks only at the result code.
		if (intent != null) {
			startActivityForResult(intent, 1101);
		}
	}
	
	/**
	 * A reply code of 6001 shows the "fill in the case first" toast and keeps the page open; any
	 * other code counts as sent and closes it. A reply that is not valid JSON is only logged.
	 */
	private void sendFreeCases() {
		if(userManager == null){
			userManager = new UserManager(this);
		}
		userManager.attendFreeInquiry(new ARequestListener() {
			
			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code == 6001){
						ToastUtils.show(MyCaseActivity.this, "请先填写病案再发送!");
					}else{
						ToastUtils.show(MyCaseActivity.this, "发送免费问诊病案成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public boolean onError(String error) {
				return false;
			}
		});
	}
	
	/**
	 * Stays -1 until invalidateView finds a shown item; it is passed as "position", so -1 tells
	 * MedicalCaseActivity not to append the option.
	 */
	private int position = -1;
	@Override
	public void onSuccess(String result) {
		myCase = gson.fromJson(result, MyCaseInfo.class);

		invalidateView();
	}

	@Override
	public boolean onError(String error) {
		return false;
	}

	private void invalidateView() {

		if (myCase != null) {

			MyCaseInfo.Case icase = myCase.data.icase;
			UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
			setUserInfo(userInfo);

			// 填充自述症状
			if (icase.getDescription() != null) {
				mysymptom.setText(icase.getDescription());
			}

			if (icase.getSolution() != null) {
				solution.setText(icase.getSolution());
			}

			List<InquiryItem> list = icase.getInquiryItemList();

			if (list.size() > 0) {
				boolean isFirst = true;
				// isFirst keeps the first shown item only; later matches are ignored, but the loop
				// still runs to the end.
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isShow() && isFirst){
						item = list.get(i);
						id0item = list.get(i);
						position = i;
						isFirst = false;
					}
				}
			
				if(id0item != null){
					// Each non-null option that is not a selected id 0 resets nid0Option to a new
					// empty, unselected id-0 option and clears the text. The first selected id-0
					// option is stored, shown and removed, and the loop stops. For example, with
					// options [5, 0 selected], i=0 makes the empty option and i=1 takes the real
					// one. With an empty list, nid0Option keeps its earlier value.
					for (int i = 0; i < id0item.getItemOptionList().size(); i++) {
						MyCaseInfo.ItemOption option = id0item.getItemOptionList().get(i);
						if(option == null){
							continue;
						}
						if(option.getId() == 0  && option.isSelected()){
							nid0Option = option;
							// Removing the option keeps the free-text choice out of the grid; the
							// break that follows avoids walking the shifted indexes.
							id0item.getItemOptionList().remove(i);
							badhabitsTextView.setText(nid0Option.getContent());
							break;
						}else{
							nid0Option = new MyCaseInfo.ItemOption();
							nid0Option.setContent("");
							nid0Option.setId(0);
							nid0Option.setSelected(false);
							badhabitsTextView.setText("");
						}
					}
					// The adapter is created once; later redraws, such as after a child page
					// returns, hand it the new list through overData.
					if (badHabitGridViewAdapter == null) {
						badHabitGridViewAdapter = new BadHabitGridViewAdapter(
								this, id0item.getItemOptionList(),badhabitsGridview);
						badhabitsGridview.setAdapter(badHabitGridViewAdapter);
					} else {
						badHabitGridViewAdapter.overData(id0item.getItemOptionList());
					}
				}
			}
			

			if (icase.getCaseImageList() != null) {
				symptomGridViewAdapter = new MyCaseSymptomGridViewAdapter(this,
						icase.getCaseImageList());
				symptomGridview.setAdapter(symptomGridViewAdapter);
			}

		}

	}

	private void setUserInfo(UserInfo userInfo) {

		String sexStr = "";
		// 0, 1 and 2 map to unknown, male and female; any other value leaves the text empty.
		switch (userInfo.data.customer.getSex()) {
		case 0:
			sexStr = "未知";
			break;
		case 1:
			sexStr = "男";
			break;
		case 2:
			sexStr = "女";
			break;
		default:
			break;
		}
		ImageUtil.displayNormalImgCustomer(IDRApplication.getInstance().getUserInfo().data.customer.getAvatar(), headPicture);
		sex.setText(sexStr);

		Calendar now = Calendar.getInstance();
		Calendar birthday = Calendar.getInstance();
		// A null or 0 birthday shows "0岁". Otherwise the age is the difference in calendar years
		// only, so month and day are not considered.
		if (userInfo.data.customer.getBirthday() != null) {
			birthday.setTimeInMillis(userInfo.data.customer.getBirthday());
			if(userInfo.data.customer.getBirthday() == 0){
				age.setText("0岁");
			}else{
				age.setText((now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR)) + "岁");
			}
		} else {
			age.setText("0岁");

		}

		name.setText(userInfo.data.customer.getName());
		work.setText(userInfo.data.customer.getWork());
		height.setText(userInfo.data.customer.getHeight() + "cm");
		weight.setText(userInfo.data.customer.getWeight() + "kg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1102 means a child page changed the case. Its "result" is used when present, otherwise
		// only the user info is redrawn, as the current case is already shown. 9999 reloads user
		// info from the application.
		if (1102 == resultCode) {
			if (data != null) {
				myCase = (MyCaseInfo) data.getSerializableExtra("result");
				invalidateView();
			} else if (myCase != null) {
				setUserInfo(IDRApplication.getInstance().getUserInfo());
			}
		}
		if(9999 == resultCode){
			setUserInfo(IDRApplication.getInstance().getUserInfo());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back dismisses a showing progress dialog and keeps the page open; otherwise it finishes
		// with 1102, like the header back. It returns true in both cases, so the default back
		// handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (DialogUtil.isDialogShowing()) {
				DialogUtil.dismissProgessDirectly();
			} else {
				setResult(1102);
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
