package cn.mivevex.customer.view;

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
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	
	@ViewInject(R.id.update_header_text)
	private TextView headerText;
	
	@ViewInject(R.id.update_userinfo_back)
	private ImageView back;
	
	@ViewInject(R.id.update_userinfo_cancle)
	private Button clearCotent;
	
	@ViewInject(R.id.update_userinfo_save)
	private Button save;
	
	@ViewInject(R.id.update_userinfo_edittext)		
	private EditText content;

	@ViewInject(R.id.update_userinfo_input_count)
	private TextView charCount;
	
	@ViewInject(R.id.update_userinfo_cancle)
	private ImageView clearCoent;
	@Override
	protected int initLayout() {
		return R.layout.activity_feed_back;
	}
	
	@Override
	protected void initView() {
		headerText.setText("意见反馈");
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		content.addTextChangedListener(this);
		clearCoent.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_userinfo_back:
			finish();
			break;
		case R.id.update_userinfo_save:
			// Trimmed first, so text made only of whitespace counts as empty.
			String result = content.getText().toString().trim();
			if (StringUtils.isEmpty(result)) {				
				ToastUtils.show(this, "输入的内容不能为空");
				return;
			}

			UserManager userManager = new UserManager(this);

			// The activity closes only on success. On error it stays open with the text kept.
			userManager.addFeedback(2, IDRApplication.APP_VERSION_CODE, result, IDRApplication.DEVICE_IMEI, new ARequestListener() {				
				@Override
				public void onSuccess(String result) {
					//提交意见反馈成功
					ToastUtils.show(FeedBackActivity.this, "提交反馈成功");
					FeedBackActivity.this.finish();
				}	
				
				@Override
				public boolean onError(String error) {
					return false;
				}
			})	;
			break;
		case R.id.update_userinfo_cancle:
			// Clearing goes through the text watcher, so the counter goes back to 1000.
			content.setText("");
			break;
		default:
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
		// Remaining characters out of 1000, e.g. 250 typed shows 750. Past 1000 the count goes
		// negative, and the toast fires only at exactly 0.
		int count = 1000-s.toString().length();
		charCount.setText(count+"");
		if (count == 0) {
			ToastUtils.show(this, "您输入的字数已满");
		}
		
	}
}
