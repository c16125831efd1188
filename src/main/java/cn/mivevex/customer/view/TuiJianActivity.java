/*
 * Fetches page 1 of recommended apps through UserManager and shows them in a ListView. On success
 * the JSON result is parsed with the inherited gson into IntroduceAppInfo, and its recommend-app
 * list becomes the list's adapter. The back image finishes the activity.
 */
package cn.mivevex.customer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.IntroduceAppAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.IntroduceAppInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class TuiJianActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.tuijian_lv)
	private ListView lv;
	@ViewInject(R.id.activity_back)
	private ImageView back;
	
	private UserManager userManager;
	private int page = 1;
	private IntroduceAppAdapter adapter;

	@Override
	protected int initLayout() {
		return R.layout.activity_tuijian;
	}

	@Override
	protected void initView() {
		userManager = new UserManager(this);
		// page starts at 1 and nothing here changes it, so only the first page is ever requested.
		userManager.getTuijian(page, new ARequestListener() {
			
			@Override
			public void onSuccess(String result) {
				IntroduceAppInfo tuijianInfo = gson.fromJson(result,IntroduceAppInfo.class);
				// The adapter is created only once the response arrives; until then the list has
				// no adapter and shows nothing.
				adapter = new IntroduceAppAdapter(TuiJianActivity.this, tuijianInfo.getData().getRecommendAppList());
				lv.setAdapter(adapter);
			}
			
			@Override
			public boolean onError(String error) {
				return false;
			}
		});
		back.setOnClickListener(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			finish();
			break;
		default:
			break;
		}
	}
}
