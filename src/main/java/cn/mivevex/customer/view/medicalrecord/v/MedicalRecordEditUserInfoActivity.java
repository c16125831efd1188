/*
 * Edits sex, birthday, height, weight and optionally occupation on a MedicalRecordUserEditTempInfo
 * read from the "case_edit_user_info" extra, or on a new one if that extra is absent. Each row
 * opens a picker that is created on first use and then reused. A selection writes into tempInfo
 * and refreshes that row's text. Occupation is edited in EditUserWorkActivity under request 15001.
 * Submit validates the fields and returns tempInfo as RESULT_OK under the same key, while the
 * close icon finishes without setting a result.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.DialogHolder;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.view.customerself.EditUserWorkActivity;
import cn.mivevex.customer.view.medicalrecord.m.MedicalRecordUserEditTempInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 编辑病案页里边的用户信息（性别、年龄、身高、体重、职业等）
 */
public class MedicalRecordEditUserInfoActivity extends Activity implements View.OnClickListener {

	private ImageView closeIcon;

	private TextView titleText;

	private TextView submitText;

	private RelativeLayout sexLayout;

	private TextView sexText;

	private RelativeLayout ageLayout;

	private TextView ageText;

	private RelativeLayout heightLayout;

	private TextView heightText;

	private RelativeLayout weightLayout;

	private TextView weightText;

	private View workDivider;

	private RelativeLayout workLayout;

	private TextView workText;

	private View rootView;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 是否显示“职业”条目
	 */
	private boolean showWork = false;

	/**
	 * 用于保存编辑的信息的实体
	 */
	private MedicalRecordUserEditTempInfo tempInfo;

	private TimePickerView birthdayPicker;

	private OptionsPickerView sexPicker;

	private OptionsPickerView heightPicker, weightPicker;

	private ArrayList<String> sexOptions;

	private ArrayList<Integer> heightOptions, weightOptions;

	DialogHolder dialogHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog-styled window do not close it; only the close icon or submit
		// finish the activity.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_medical_record_edit_user_info);
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		// readIntent must run before bindViews, which reads title and showWork.
		if (null != getIntent()) {
			readIntent(getIntent());
		}

		bindViews();
		refreshAll();
	}

	private void readIntent(Intent intent) {
		title = intent.getStringExtra("title");
		tempInfo = (MedicalRecordUserEditTempInfo) intent.getSerializableExtra("case_edit_user_info");
		showWork = intent.getBooleanExtra("key_is_show_work_view", false);

		// Guarantees a non-null tempInfo, so pickers and refresh methods can write to it directly.
		if (null == tempInfo) {
			tempInfo = new MedicalRecordUserEditTempInfo();
		}
	}

	private void bindViews() {
		rootView = findViewById(R.id.root_view);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(title);

		closeIcon = (ImageView) findViewById(R.id.close_dialog);
		closeIcon.setOnClickListener(this);

		submitText = (TextView) findViewById(R.id.tv_submit);
		submitText.setOnClickListener(this);

		sexLayout = (RelativeLayout) findViewById(R.id.rellayout_sex);
		sexLayout.setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.tv_user_sex);

		ageLayout = (RelativeLayout) findViewById(R.id.rellayout_age);
		ageLayout.setOnClickListener(this);
		ageText = (TextView) findViewById(R.id.tv_user_age);

		heightLayout = (RelativeLayout) findViewById(R.id.rellayout_height);
		heightLayout.setOnClickListener(this);
		heightText = (TextView) findViewById(R.id.tv_user_height);

		weightLayout = (RelativeLayout) findViewById(R.id.rellayout_weight);
		weightLayout.setOnClickListener(this);
		weightText = (TextView) findViewById(R.id.tv_user_weight);

		workDivider = findViewById(R.id.view_work_dvide_line);
		workLayout = (RelativeLayout) findViewById(R.id.rellayout_work);
		workText = (TextView) findViewById(R.id.tv_user_work);
		// The hidden row never gets a click listener, so openWorkEditor can only be reached when
		// showWork is true.
		if (!showWork) {
			workDivider.setVisibility(View.GONE);
			workLayout.setVisibility(View.GONE);
			workText.setVisibility(View.GONE);
		}
		else {
			workLayout.setOnClickListener(this);
		}
	}

	private void refreshAll() {
		refreshSex();
		refreshBirthday();
		refreshHeight();
		refreshWeight();
		refreshWork();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit:
				submitResult();
				break;
			case R.id.close_dialog:
				closeDialogs();
				break;
			case R.id.rellayout_sex:
				showSexPicker();
				break;
			case R.id.rellayout_age:
				showBirthdayPicker();
				break;
			case R.id.rellayout_height:
				showHeightPicker();
				break;
			case R.id.rellayout_weight:
				showWeightPicker();
				break;
			case R.id.rellayout_work:
				openWorkEditor();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Matches the request code used by openWorkEditor.
			case 15001:
				if (Activity.RESULT_OK == resultCode) {
					String res = data.getStringExtra("value_work");
					// A null value leaves the current occupation unchanged.
					if (null != res) {
						tempInfo.patientwork = res;
						refreshWork();
					}
				}
				break;

			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes without setResult, so the caller receives the default RESULT_CANCELED and tempInfo
	 * is discarded.
	 */
	private void closeDialogs() {

		if (dialogHolder != null && dialogHolder.isShowing()) {
			dialogHolder.dismiss();
		}

		if (birthdayPicker != null && birthdayPicker.isShowing()) {
			birthdayPicker.dismiss();
		}

		if (heightPicker != null && heightPicker.isShowing()) {
			heightPicker.dismiss();
		}

		if (weightPicker != null && weightPicker.isShowing()) {
			weightPicker.dismiss();
		}

		finish();
	}

	/**
	 * On invalid input a toast is shown and the activity stays open.
	 */
	private void submitResult() {
		if (validateInput()) {
			Intent intent = new Intent();
			intent.putExtra("case_edit_user_info", tempInfo);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 校验用户输入信息是否合法
	 * 
	 * @return 合法
	 */
	private boolean validateInput() {

		if (null == tempInfo) {
			ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.date_erro);
			return false;
		}
		// Only the sex picker sets 1 or 2, so a default of 0 fails here until a sex is chosen.
		if (tempInfo.patientSex != 1 && tempInfo.patientSex != 2) {
			ToastUtils.show(IDRApplication.getInstance().getApplication(), "请选择性别");
			return false;
		}
		// The birthday is epoch milliseconds, and 0 means not chosen yet.
		if (tempInfo.patientBirthday == 0) {
			ToastUtils.show(IDRApplication.getInstance().getApplication(), "请输入年龄");
			return false;
		}
		// Height and weight must be positive; an untouched value of 0 fails.
		if (tempInfo.patientHeight <= 0) {
			ToastUtils.show(IDRApplication.getInstance().getApplication(), "请输入身高");
			return false;
		}
		if (tempInfo.patientWeight <= 0) {
			ToastUtils.show(IDRApplication.getInstance().getApplication(), "请输入体重");
			return false;
		}

		return true;
	}

	private void showSexPicker() {
		// Built once; the field is re-created only if either field is still null.
		if (null == sexPicker || null == sexOptions) {
			sexPicker = new OptionsPickerView(this);
			sexOptions = new ArrayList<String>();
			sexOptions.add("男");
			sexOptions.add("女");
			sexPicker.setPicker(sexOptions);
			sexPicker.setCyclic(false);
			sexPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					// List index 0 maps to value 1, and index 1 maps to value 2.
					switch (options1) {
						case 0:
							tempInfo.patientSex = 1;
							break;
						case 1:
							tempInfo.patientSex = 2;
							break;
						default:
							break;
					}
					refreshSex();
				}
			});
		}
		// Preselects index 1 for value 2; any other value, including unset 0, preselects index 0.
		if (tempInfo.patientSex == 2) {
			sexPicker.setSelectOptions(1);
		}
		else {
			sexPicker.setSelectOptions(0);
		}
		sexPicker.show();
	}

	private void showBirthdayPicker() {
		if (null == birthdayPicker) {
			// A year-month-day picker limited to years 1900 through the current year.
			birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
			birthdayPicker.setRange(1900, DateUtils.getCurrentYear());
			birthdayPicker.setCancelable(true);
			birthdayPicker.setCyclic(true);
		}
		// The listener is re-attached on every show; it writes into the current tempInfo.
		birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tempInfo.patientBirthday = date.getTime();
				refreshBirthday();
			}
		});
		// With no birthday chosen, the picker starts at today.
		if (tempInfo.patientBirthday == 0) {
			birthdayPicker.setTime(new Date());
		}
		else {
			birthdayPicker.setTime(new Date(tempInfo.patientBirthday));
		}
		birthdayPicker.show();
	}

	private void showHeightPicker() {
		if (null == heightPicker || null == heightOptions) {
			heightPicker = new OptionsPickerView(this);
			heightOptions = new ArrayList<Integer>();
			// Heights run from 100 to 220 inclusive (121 entries), so index = height - 100.
			for (int i = 100; i < 221; i++) {
				heightOptions.add(i);
			}
			heightPicker.setPicker(heightOptions);
			heightPicker.setCyclic(false);
		}
		heightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				tempInfo.patientHeight = heightOptions.get(options1);
				refreshHeight();
			}
		});
		if (tempInfo.patientHeight == 0) {
			// Index 60 preselects 160 cm when no height has been chosen.
			heightPicker.setSelectOptions(60);
		}
		else {
			// Clamped to the list bounds: 175 gives index 75, 250 gives 120 (220 cm), and 90 gives
			// 0 (100 cm).
			heightPicker.setSelectOptions(Math.max(0, Math.min(heightOptions.size() - 1, tempInfo.patientHeight - 100)));
		}
		heightPicker.show();
	}

	private void showWeightPicker() {
		if (null == weightPicker || null == weightOptions) {
			weightPicker = new OptionsPickerView(this);
			weightOptions = new ArrayList<Integer>();
			// Weights run from 40 to 110 inclusive (71 entries), so index = weight - 40.
			for (int i = 40; i < 111; i++) {
				weightOptions.add(i);
			}
			weightPicker.setPicker(weightOptions);
			weightPicker.setCyclic(false);
		}
		weightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				tempInfo.patientWeight = weightOptions.get(options1);
				refreshWeight();
			}
		});
		if (tempInfo.patientWeight == 0) {
			// Index 10 preselects 50 kg when no weight has been chosen.
			weightPicker.setSelectOptions(10);
		}
		else {
			// Clamped like height: 65 gives index 25, and 130 gives 70 (110 kg).
			weightPicker.setSelectOptions(Math.max(0, Math.min(weightOptions.size() - 1, tempInfo.patientWeight - 40)));
		}
		weightPicker.show();
	}

	private void openWorkEditor() {
		Intent intent = new Intent(this, EditUserWorkActivity.class);
		// The current occupation goes out under "value_work", and the result is read back under
		// the same key in onActivityResult.
		intent.putExtra("value_work", tempInfo.patientwork);
		startActivityForResult(intent, 15001);
	}

	private void refreshSex() {
		if (null != ageText && null != tempInfo) {
			sexText.setText(GenderFormatter.format(tempInfo.patientSex));
		}
	}

	private void refreshBirthday() {
		if (null != ageText && null != tempInfo) {
			// Shows an age computed by DateUtils.getAge from the stored birthday milliseconds, not
			// the date itself.
			ageText.setText(String.valueOf(DateUtils.getAge(tempInfo.patientBirthday)));
		}
	}

	private void refreshHeight() {
		if (null != heightText && null != tempInfo) {
			// Before any pick, the row shows the raw stored value, so an unset height reads "0cm".
			heightText.setText(tempInfo.patientHeight + "cm");
		}
	}

	private void refreshWeight() {
		if (null != weightText && null != tempInfo) {
			weightText.setText(tempInfo.patientWeight + "kg");
		}
	}

	private void refreshWork() {
		if (null != workText && null != tempInfo) {
			workText.setText(tempInfo.patientwork + "");
		}
	}
}
