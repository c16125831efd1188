/*
 * Base for home pages: the constructor saves the context and builds the root view at once through
 * the subclass's initView, before the subclass's own fields are set.
 */
package cn.mivevex.core.pager;

import android.content.Context;
import android.view.View;

public abstract class HomeBasePager {
	public Context mContext;
	private View rootView;

	public HomeBasePager(Context context) {
		super();
		mContext = context;
		rootView = initView();
	}

	public void initData() {

	}

	public View getRootView() {
		return rootView;
	}

	public abstract View initView();

}
