/*
 * Base for popups: the constructor builds a PopupWindow as wide as the screen and as tall as its
 * content around the subclass's initView, and makes it focusable and closable by an outside touch.
 * The show methods dim the host window to 0.4 alpha, and the dismiss listener restores it.
 */
package cn.mivevex.core.popuowindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.mivevex.core.utils.UIUtils;

public abstract class BasePopupWindow {
	protected PopupWindow popupWindow;
	protected Context mContext;

	public BasePopupWindow(Context context) {
		mContext = context;

		// initView runs inside this constructor, before subclass field initializers and
		// constructor bodies, so only mContext is usable there.
		popupWindow = new PopupWindow(initView(),
				mContext.getResources().getDisplayMetrics().widthPixels,
				LayoutParams.WRAP_CONTENT);

		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		// 设置外部是否可触摸
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// Each dismissal, whether through dismiss() or an outside touch, sets the host window back
		// to full alpha, undoing the 0.4 dimming from either show method.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				UIUtils.windowAlpha(mContext, 1.0f);
			}
		});
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public abstract View initView();

	public void showPopwindowLocation(View view, int gravity, int x, int y) {
		UIUtils.windowAlpha(mContext, 0.4f);
		popupWindow.showAtLocation(view, gravity, x, y);
	}

	public void showPopwindowDropDown(View view) {
		UIUtils.windowAlpha(mContext, 0.4f);
		popupWindow.showAsDropDown(view);
	}

}
