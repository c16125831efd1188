package cn.mivevex.customer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.fragment.HomeFragment;
import cn.mivevex.customer.fragment.MeFragment;
import cn.mivevex.customer.fragment.MessageFragment;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

/**
 * Bottom tabs switching three fragments inside R.id.fragment. Fragments are hidden and shown
 * rather than replaced, so each keeps its state.
 */
public class Home1Activity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.home)
	private RadioButton homeRadioButton;
	@ViewInject(R.id.message)
	private RadioButton messageRadioButton;
	@ViewInject(R.id.me)
	private RadioButton meraRadioButton;
	@ViewInject(R.id.msg_txt_Badge)
	private TextView badgeTv;


	private FragmentManager fragmentManager;
	private Fragment homeFragment, messageFragment, meFragment;
	// 记录点击的按钮号码
	private int preChecked;
	private ChatBroadcastReceiver receiver;
	private MessageRecordsDBService recordsDBService;
	private int customerId; // 客户ID
	private int unReadMessageCount = 0;
	
	private long mExitTime;//退出程序时间间隔

	protected int initLayout() {
		return R.layout.home1;
	}

	@Override
	protected void initView() {
		
		//友盟提示更新
		if (IDRApplication.getInstance().isAutoLogin()) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
		}
		
		fragmentManager = getSupportFragmentManager();
		homeFragment = new HomeFragment();
		messageFragment = new MessageFragment();
		meFragment = new MeFragment();

		// Only the home fragment is added up front. The other two are added the first time their
		// tab is chosen.
		fragmentManager.beginTransaction().add(R.id.fragment, homeFragment)
				.commit();
		homeRadioButton.setChecked(true);
		preChecked = R.id.home;
		homeRadioButton.setOnClickListener(this);
		messageRadioButton.setOnClickListener(this);
		meraRadioButton.setOnClickListener(this);

	}

	// 隐藏之前出现的Fragment
	private void hidePreFragment(int id, FragmentTransaction fragmentTransaction) {
		((RadioButton) findViewById(id)).setChecked(false);
		switch (id) {
		case R.id.home:
			fragmentTransaction.hide(homeFragment);
			break;
		case R.id.message:
			fragmentTransaction.hide(messageFragment);
			break;
		case R.id.me:
			fragmentTransaction.hide(meFragment);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. A second press
			// within 2000 ms kills the process.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtils.show(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// 判断，点击的按钮不是之前点击的那个
		if (preChecked != v.getId()) {
			Fragment showFragment = null;
			// 1、获得FragmentMananger
			FragmentManager fragmentManager = super.getSupportFragmentManager();
			// 2、获得fragmentTransaction
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// 隐藏之前出现的Fragment
			hidePreFragment(preChecked, fragmentTransaction);
			// 获得点击的checkButton，并找出要显示出来的Fragment
			switch (v.getId()) {
			case R.id.home:
				showFragment = homeFragment;
				break;
			case R.id.message:
				showFragment = messageFragment;
				break;
			case R.id.me:
				showFragment = meFragment;
				break;
			default:
				break;
			}
			// 如果Fragment不在FragmentManager中，那么就添加，把要显示的Fragment显示出来
			if (showFragment.isAdded()) {
				fragmentTransaction.show(showFragment);
			} else {
				// First visit to a tab: added, not shown. Later visits only show it again.
				fragmentTransaction.add(R.id.fragment, showFragment);
			}
			// 保存此次点击事件中的button
			preChecked = v.getId();
			// 提交事务
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so the badge only updates while the screen
		// is visible. A new receiver is made on every start.
		receiver = new ChatBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.mivevex.customer.ACTION_CHAT");
		registerReceiver(receiver, intentFilter);
	

		// 读取数据库中的未读消息总数
		showUnReadMessage();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reset on stop; the badge is recounted from the database on the next start.
		unReadMessageCount = 0;
		unregisterReceiver(receiver);
	}

	class ChatBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.mivevex.customer.ACTION_CHAT")) {
				showUnReadMessage();
			}
		}
	}

	// 读取数据库中的未读消息总数
	private void showUnReadMessage() {
		if (recordsDBService == null) {
			recordsDBService = MessageRecordsDBService.getInstance(
					IDRApplication.getInstance().getApplication());
		}
		// Needs logged-in user info; getUserInfo().data.customer must be present.
		customerId = IDRApplication.getInstance().getUserInfo().data.customer
				.getId();
		List<MessageRecords> unReadMessageList = recordsDBService.findAll(
				MessageRecords.class, customerId);
		// An empty result hides the badge. A non-empty result whose counts sum to zero still shows
		// "0".
		if (unReadMessageList == null || unReadMessageList.size() == 0) {
			badgeTv.setVisibility(View.GONE);
		} else {

			// Sums unread counts across records, e.g. 2 and 3 show "5".
			unReadMessageCount = 0;
			for (int i = 0; i < unReadMessageList.size(); i++) {
				unReadMessageCount += unReadMessageList.get(i)
						.getUnReadMessageCount();
			}

			badgeTv.setVisibility(View.VISIBLE);
			badgeTv.setText(unReadMessageCount + "");
		}

	}
	
	

}
