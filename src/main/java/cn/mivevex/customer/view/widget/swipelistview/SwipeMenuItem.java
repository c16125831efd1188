/*
 * Value holder read by SwipeMenuListView when it builds a menu item view. Defaults are null or 0:
 * a null icon or title adds no view, a null background leaves the default, size 0 keeps the
 * default text size, and width 0 means wrap content. A titleColor of 0 is passed to setTextColor,
 * where it is fully transparent.
 */
package cn.mivevex.customer.view.widget.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一项：宽度、背景、图标或文字
 */
public class SwipeMenuItem {

	private final Context mContext;
	private String title;
	private Drawable icon;
	private Drawable background;
	private int titleColor;
	private int titleSize;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setIcon(int resId) {
		// The drawable is loaded at once from the constructor's context.
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * 背景，可以是颜色或图片资源
	 */
	public void setBackground(int resId) {
		// Resolved at once from the constructor's context, like setIcon(int).
		this.background = mContext.getResources().getDrawable(resId);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * 文字大小，单位 sp
	 */
	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * A value of 0 or below keeps the TextView's default size.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	/**
	 * 宽度，单位像素
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * A value of 0 or below gives a wrap-content item width.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
}
