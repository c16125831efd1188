/*
 * Base for home pages: the constructor stores the context and calls initView at once, so the
 * subclass's initView runs before that subclass's own field initializers.
 */
package cn.mivevex.customer.view.base;

import android.content.Context;
import android.view.View;

public abstract class HomeBasePager {
	
	public Context mContext;

	/**
	 * 主页面各个视图的根view
	 */
	private View rootView;
	public HomeBasePager(Context context) {
		this.mContext = context;
		rootView = initView();
	}
	
	/**
	 * 由子类负责实现，不同的页面实现不同的效果
	 * @return
	 */
	public abstract View initView();
	
	/**
	 * 初始化数据
	 */
	public void initData(){
		
	};
	
	public View getRootView(){
		return rootView;
	};

}
