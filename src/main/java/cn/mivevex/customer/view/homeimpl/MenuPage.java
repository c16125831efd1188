/*
 * Shows a grid of menu entries on a home page and, when one is tapped, opens the search screen
 * with that entry's code. The grid is built in initView and filled in the constructor with the
 * same list that taps later index.
 */
package cn.mivevex.customer.view.homeimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MainGridViewMenuAdapter;
import cn.mivevex.customer.mode.MenuInfo;
import cn.mivevex.customer.view.SearchActivity;
import cn.mivevex.customer.view.base.HomeBasePager;
import cn.mivevex.customer.view.widget.InnerGridView;

import java.util.List;

public class MenuPage extends HomeBasePager implements AdapterView.OnItemClickListener {
	private LinearLayout rootView;
	private InnerGridView gridView;
	private List<MenuInfo.IDRMenu> list;

	public MenuPage(Context context, List<MenuInfo.IDRMenu> menu) {
		super(context);
		list = menu;
		// Needs gridView already set by initView. The adapter and list share one list, so a tapped
		// position indexes it directly.
		gridView.setAdapter(new MainGridViewMenuAdapter(mContext, menu));
	}

	@SuppressLint("InflateParams")
	@Override
	public View initView() {
		rootView = (LinearLayout) View.inflate(mContext, R.layout.page_menu, null);
		gridView = (InnerGridView) rootView.findViewById(R.id.main_gridview_menu);
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, SearchActivity.class);
		intent.putExtra("isFresh", true);
		intent.putExtra("searchinfo", list.get(position).getCode());
		intent.putExtra("isTypeCode", true);
		mContext.startActivity(intent);
	}
}
