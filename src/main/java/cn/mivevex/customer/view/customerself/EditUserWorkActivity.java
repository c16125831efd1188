/*
 * Screen that edits the occupation text. It shows the value passed in the "value_work" extra with
 * the cursor at the end, and on confirm returns the trimmed text under the same key with
 * RESULT_OK.
 */
package cn.mivevex.customer.view.customerself;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改个人信息中的职业
 *
 */
public class EditUserWorkActivity extends BaseActivity {
	
	@ViewInject(R.id.title)
	private TextView titleTv;
	/**职业EditText控件*/
	@ViewInject(R.id.edt_work)
	private EditText workEt; 

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_user_work;
	}

	@Override
	protected void initData() {
		titleTv.setText("职业");

		Intent intent = getIntent();
		String work = intent.getStringExtra("value_work");
		workEt.setText("" + work);
		workEt.setSelection(workEt.getText().length());//光标移到文本末尾
	}

	@OnClick({R.id.tv_back_icon, R.id.confirm})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back_icon:
				// Finishing without setResult gives the caller the default canceled result and no
				// data.
				finish();
				break;
			case R.id.confirm:
				saveWork();
				break;
		}
	}

	private void saveWork() {
		Intent intent = new Intent();

		intent.putExtra("value_work", workEt.getText().toString().trim());

		setResult(RESULT_OK, intent);
		finish();
	}
	
}
