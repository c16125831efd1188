/*
 * Shows cities from the AREA_LIST dictionary as tappable labels in a flow layout, three per row,
 * with a nationwide entry first, and returns the chosen one to the caller. initData triggers
 * loadCities, whose callback stores the reply in cityInfo and calls showCities to build one
 * TextView per entry. A tap logs an analytics event, then finishes with RESULT_OK and the entry
 * under select_city_key.
 */
package cn.mivevex.customer.view.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.DictionaryInfo.DictionaryList;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.RequestCallback;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityActivity extends BaseActivity {
	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.city_layout)
	private FlowLayout cityLayout;

	/**
	 * Holds the last dictionary reply; showCities reads it.
	 */
	DictionaryInfo cityInfo;
	private final String areaListKey = "AREA_LIST";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void initView() {
		backIcon.setText("全部医生");
		titleView.setText("选择所在城市");
	}

	@Override
	protected void initData() {
		loadCities();
	}

	private void loadCities() {
		ApiClient.getInstance()
				.getDictionary(this, areaListKey,
						DictionaryInfo.class, true, new RequestCallback() {

							@Override
							public void onSuccess(Object result) {
								cityInfo = (DictionaryInfo) result;
								showCities();
							}

							// A failure leaves the layout empty.
							@Override
							public void onFail(String msg) {

							}
						});
	}

	/**
	 * 显示城市列表
	 */
	private void showCities() {
		// Returns quietly when the reply or its list is missing, so not even the nationwide entry
		// is shown.
		if (cityInfo == null || cityInfo.getData() == null) {
			return;
		}
		ArrayList<DictionaryList> cities = cityInfo.getData().getDictionaryList();
		if (cities == null || cities.isEmpty()) {
			return;
		}

		// The nationwide entry has a null code and is inserted at index 0 of the reply's own list,
		// ahead of the cities in reply order.
		DictionaryList all = new DictionaryInfo().new DictionaryList();
		all.setCode(null);
		all.setName("全国");
		all.setMemo("全国");
		cities.add(0, all);

		for (int i = 0; i < cities.size(); i++) {
			TextView item = (TextView) View.inflate(this,R.layout.item_select_city,null);
			item.setText(cities.get(i).getName() == null ? "" : cities.get(i)
					.getName());
			item.setOnClickListener(new CityClickListener(cities.get(i)));
			// The index decides which column margins the label gets.
			cityLayout.addView(item, getCityLayoutParams(i));
		}
	}

	
	public ViewGroup.MarginLayoutParams getCityLayoutParams(int index){
		// The free width left after three 85dp cells and 32dp of outer margin, split into two
		// gaps. A row then spans 16dp + 3×85dp + 2×width, which is the screen width minus 16dp.
		// For example, a 1080 px screen with 85dp at 255 px and 32dp at 96 px gives (1080 − 765 −
		// 96) / 2 = 109 px, rounded down.
		int width = (DensityUtils.getScreenWidth() - DensityUtils.dip2px(85.0F) * 3 - DensityUtils.dip2px(32.0F)) / 2;
		
		ViewGroup.MarginLayoutParams  params = new ViewGroup.MarginLayoutParams(DensityUtils.dip2px(85.0F),DensityUtils.dip2px(30.0F));
		params.setMargins(DensityUtils.dip2px(16.0F), DensityUtils.dip2px(16.0F), 0, 0);
		// Column 0 gets a 16dp left margin, column 1 gets the gap on both sides, and column 2 gets
		// none because its left gap comes from column 1's right margin.
		switch (index % 3) {
		case 0:
			params.setMargins(DensityUtils.dip2px(16.0F), DensityUtils.dip2px(16.0F), 0, 0);
			break;
		case 1:
			params.setMargins(width, DensityUtils.dip2px(16.0F), width, 0);
			break;
		case 2:
			params.setMargins(0, DensityUtils.dip2px(16.0F), 0, 0);
			break;
		default:
			break;
		}
		return params;
	}
	
	private class CityClickListener implements OnClickListener {
		DictionaryList city;

		public CityClickListener(DictionaryList item) {
			this.city = item;
		}

		@Override
		public void onClick(View v) {
			// 友盟统计code
			trackCitySelect(city);
			Intent intent = new Intent();
			intent.putExtra("select_city_key", city);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Sends the city name as the "city" attribute of a Umeng analytics event; a null city sends
	 * nothing.
	 */
	private void trackCitySelect(DictionaryList city) {
		if (city != null) {
			String cityname = city.getName();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("city", cityname);
			MobclickAgent.onEvent(this, "Doctor_Area_City", map);
		}
	}

	@OnClick({ R.id.tv_back_icon })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_icon:
			finish();
			break;

		default:
			break;
		}
	}
}
