/*
 * Shows a static example page for buying drugs from a photo, with a title bar whose back icon
 * closes it.
 */
package cn.mivevex.customer.view.shopping.v;

import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 拍照购药演示
 * 
 *
 */
public class PictureBuyDrugExample extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;

	@ViewInject(R.id.title)
	private TextView titleTextView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_picture_buy_drug_example;
	}

	@Override
	protected void initView() {
		// 设置标题
		titleTextView.setText("");
		// Back simply finishes the activity without setting a result.
		backIcon.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_back_icon: // 返回
			finish();
			break;
		}
	}
}
