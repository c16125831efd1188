package cn.mivevex.customer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.fragment.HomeFragment;
import cn.mivevex.customer.fragment.LeftMenuFragment;
import cn.mivevex.customer.utils.DialogUtil;
import cn.mivevex.customer.view.widget.SlideMenuLayout;
import cn.mivevex.customer.view.widget.SlideMenuSide;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

/**
 * Slide-menu host: the left menu and the home fragment go into their own frames.
 */
public class HomeActivity extends BaseActivity  {

	@ViewInject(R.id.slideMenu)
	private SlideMenuLayout mSildeMenuLayout;
	
	@ViewInject(R.id.home_menu)
	private FrameLayout homeMenu;
	
	@ViewInject(R.id.left_menu)
	private FrameLayout leftMenu;
	
	private HomeFragment homeMenuFragment;
	
	@ViewInject(R.id.slideMenuSide)
	private SlideMenuSide mSlideMenuSide;
	
	private boolean isUnregister = false;
	
	@Override
	protected int initLayout() {
		return R.layout.activity_home;
	}

	@Override
	protected void initView() {
		
		//友盟提示更新
		if (IDRApplication.getInstance().isAutoLogin()) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
		}
		
		regiestReceive();
		initFragment();
	}

	private void initFragment() {
		homeMenuFragment = new HomeFragment();
		
		// replace rather than add, so running this again does not stack fragments.
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu, new LeftMenuFragment()).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.home_menu, homeMenuFragment).commit();
	}

	public void openLeftMenu(){
		mSildeMenuLayout.openSelf();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = true;
		// Back is consumed in order: an open dialog is dismissed first, then an open menu is
		// closed, and only then does the activity finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(DialogUtil.isDialogShowing()){
				DialogUtil.dismissProgessDirectly();
			}else{
				if (mSlideMenuSide.isOpen) {
					mSildeMenuLayout.closeSelf();
				}else {
					finish();
				}
			}
		}else{
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver may already have unregistered itself. Unregistering twice throws, hence the
		// flag.
		if(!isUnregister){
			unregisterReceiver(receive);
		}
	}
	
	/**
	 * A "closeHome" broadcast finishes this activity and unregisters the receiver at once.
	 */
	private BroadcastReceiver receive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			// Set so onDestroy skips its own unregister.
			isUnregister = true;
			unregisterReceiver(receive);
		}
	};
	private void regiestReceive() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("closeHome");
		registerReceiver(receive, filter);
	}
}
