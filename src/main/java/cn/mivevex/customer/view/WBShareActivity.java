package cn.mivevex.customer.view;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
	 * 新浪分享要实现的Activity
	 */
public class WBShareActivity  extends WBShareCallBackActivity{

  }
