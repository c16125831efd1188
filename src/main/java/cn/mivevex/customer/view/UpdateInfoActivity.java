/*
 * Provides a single text editor with a remaining-character counter, in a mode chosen by the "type"
 * extra. Type 1 edits a case's solution, sends it through UserManager.updateMyCase and, on
 * success, returns the updated MyCaseInfo with result code 1102. Type 2 (feedback) only shows a
 * toast on save. The TextWatcher keeps charCount equal to maxLength minus the current text length.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.MyCaseInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

public class UpdateInfoActivity extends BaseActivity implements TextWatcher,View.OnClickListener {
	@ViewInject(R.id.updata_userinfo_edittext)
	private EditText content;//输入意见反馈
	@ViewInject(R.id.update_userinfo_input_count)
	private TextView charCount;//剩余字数
	@ViewInject(R.id.update_userinfo_save)
	private Button save;//保存提交意见
	@ViewInject(R.id.update_userinfo_back)
	private ImageView back;//返回
	@ViewInject(R.id.update_userinfo_cancle)
	private ImageView clearCotent;//清除已输入的内容
	@ViewInject(R.id.update_header_text)
	private TextView headerText;
	
	private MyCaseInfo myCase;
	/**
	 * 200 is the counter limit in every mode except type 1, which raises it to 1000.
	 */
	private int maxLength = 200;
	private UserManager userManager;
	private Intent data;
	private int type;
	@Override
	protected int initLayout() {
		return R.layout.activity_update_userinfo;
	}

	@Override
	protected void initView() {
		content.setHint("例: 之前吃了某医生的XX药方，但效果不好");
		userManager = new UserManager(this);
		data =  getIntent();
		// A missing extra yields -1, which matches no case, so only the listeners are set up.
		type =  data.getIntExtra("type", -1);
		switch (type) {
		case 1:
			myCase = (MyCaseInfo) data.getSerializableExtra("datas");
			headerText.setText(data.getStringExtra("title"));
			// Type 1 requires a "datas" extra whose data.icase is non-null.
			String str = myCase.data.icase.getSolution();
			maxLength = 1000;
			// The filter caps input at maxLength, so in this mode the counter cannot go below
			// zero; an existing 120-character solution shows 880.
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			charCount.setText(maxLength+"");
			if(!StringUtils.isEmpty(str)){
				content.setText(str);
				content.setSelection(str.length());
				charCount.setText((maxLength-str.length())+"");
			}
			break;

		case 2://意见反馈
			headerText.setText(data.getStringExtra("title"));
			break;
		}
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		clearCotent.setOnClickListener(this);
		content.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_userinfo_back:
			finish();
			break;

		case R.id.update_userinfo_save://保存提交意见反馈
			final String value =  content.getText().toString();
			// Empty text shows a toast instead of saving.
			if(value.length() > 0){
				if(!"".equals(value)){
					switch (type) {
					case 1:
						final int id = myCase.data.icase.getId();
						userManager.updateMyCase(id, "solution", value, new ARequestListener() {
							
							@Override
							public void onSuccess(String result) {
								// The local copy is updated only after the server reports success,
								// and then returned to the caller.
								myCase.data.icase.setSolution(value);
								Intent intent = new Intent();
								intent.putExtra("result", myCase);
								setResult(1102, intent);
								finish();
							}
							
							@Override
							public boolean onError(String error) {
								return false;
							}
						});
						break;
					case 2://意见反馈
						ToastUtils.show(this, "提交意见反馈");
						break;
					}
				}
			}else{
				ToastUtils.show(this, "您还没有输入内容~~");
			}
			
			break;
		case R.id.update_userinfo_cancle:
			// Clearing the text fires afterTextChanged, which resets the counter to maxLength.
			content.setText("");
			break;
		}
	}	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {	}

	@Override
	public void afterTextChanged(Editable s) {
		// With maxLength 200, 195 typed characters show 5, and exactly 200 show 0, which also
		// triggers the "full" toast.
		int count = maxLength - s.toString().length();
		charCount.setText(count+"");
		if(count==0){
			ToastUtils.show(this, "您输入的字数已满");
		}
	}
}
