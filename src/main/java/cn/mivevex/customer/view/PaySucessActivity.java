/*
 * Shows the payment-success layout and, when its finish button is tapped, returns result code 678
 * to the caller and closes.
 */
package cn.mivevex.customer.view;

import android.view.View;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 支付成功页：点“完成”回传 678，下单的页面（地址页等）随之关闭
 */
public class PaySucessActivity extends BaseActivity {

	@Override
	protected int initLayout() {
		return R.layout.activity_pay_sucess;
	}

	@OnClick(R.id.finish_btn)
	private void onFinish(View v) {
		setResult(678);
		finish();
	}
}
