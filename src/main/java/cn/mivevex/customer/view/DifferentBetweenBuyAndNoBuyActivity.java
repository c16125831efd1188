/*
 * Static explanation screen. When its data is initialized, it stores false under "hasAttention" in
 * shared preferences and sets result code 110 for the caller. The back icon just finishes.
 */
package cn.mivevex.customer.view;

import android.view.View;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 购买和非购买的区别页面
 * */
public class DifferentBetweenBuyAndNoBuyActivity extends BaseActivity{
	@ViewInject(R.id.activity_back)
	private ImageView back;
	@Override
	protected int initLayout() {
		return R.layout.activity_different_buy_notbuy;
	}

	@Override
	protected void initData() {
		//将 hasAttention 标记设为 false
		SpUtils.putBoolean(DifferentBetweenBuyAndNoBuyActivity.this, "hasAttention", false);
		//设置结果
		setResult(110);
	}

	@Override
	protected void initView() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
