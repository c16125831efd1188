/*
 * Shows the screen that follows a payment. It reads promotion flags from the launching intent and
 * keeps the layout's default message only for an active, approved promotion. Its chat button
 * forwards the chat identity extras to CommunicationActivity, and its back button closes the
 * screen.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CommunicationActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {


	@ViewInject(R.id.chat_doctor)
	private TextView chatDoctor;


	@ViewInject(R.id.message_tv)
	private TextView messageTv;

	@ViewInject(R.id.left_img)
	private ImageView back;

	private int promotionstate;
	private int promotionIntime;


	@Override
	protected int initLayout()
	{
		return R.layout.activity_pay_result;
	}

	@Override
	protected void initData()
	{
		chatDoctor.setOnClickListener(this);
		boolean ispromotion = getIntent().getBooleanExtra("ispromotion", false);
		promotionIntime = getIntent().getIntExtra("promotionIntime", 0);
		promotionstate = getIntent().getIntExtra("promotionPassed", 0);
		// The default text stays only when all three hold: ispromotion is true, promotionIntime is
		// 1 and promotionPassed is 1. For example, true, 1, 0 gives the replacement text, and so
		// does any missing extra, since those default to false or 0.
		if (!ispromotion || promotionIntime != 1 || promotionstate != 1)
		{
			messageTv.setText("恭喜你获得咨询服务，快去咨询医生吧！");
		}
		back .setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.chat_doctor:
			Intent intent = new Intent(this, CommunicationActivity.class);
			// A missing chatId is forwarded as -1. chatType 2 and gType 1 are fixed values, not
			// read from this intent.
			intent.putExtra("chatId", getIntent().getIntExtra("chatId", -1));
			intent.putExtra("chatName", getIntent().getStringExtra("chatName"));
			intent.putExtra("chatAvatar", getIntent().getStringExtra("chatAvatar"));
			intent.putExtra("chatType", 2);
			intent.putExtra("gType", 1);
			startActivity(intent);
			// Finishing here means that going back from the chat skips this result screen.
			finish();
			break;
		case R.id.left_img:
			finish();
			break;
		}
	};

}
