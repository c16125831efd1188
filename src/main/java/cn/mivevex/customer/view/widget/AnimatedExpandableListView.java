/*
 * Expandable list whose child rows fade in when a group expands and fade out before it collapses.
 * The list and its adapter share one field, animatingGroup. expandGroupAnimated sets it, the
 * adapter's final getChildView starts a fade-in on every child view of that group it builds, and
 * the next layoutChildren resets it to -1. Collapsing fades out the group's visible children, then
 * collapses once the animation time has passed. An adapter that is not an
 * AnimatedExpandableListAdapter still works, without animation.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 带动画的可展开列表：expandGroupAnimated 展开后子项淡入，collapseGroupAnimated 子项淡出后再收起。
 * 适配器继承 {@link AnimatedExpandableListAdapter}，写 getRealChildView 和 getRealChildrenCount
 */
public class AnimatedExpandableListView extends ExpandableListView {

	/**
	 * Milliseconds, used for the fade-in, the fade-out and the collapse delay.
	 */
	private static final long ANIMATION_DURATION = 300;

	/**
	 * Null when the adapter set is not an AnimatedExpandableListAdapter; every animated path
	 * checks it.
	 */
	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
	}

	/**
	 * 展开一组，子项淡入
	 */
	public boolean expandGroupAnimated(int groupPosition) {
		if (adapter != null) {
			// Set before expandGroup so that the child views built in the layout that follows pick
			// it up.
			adapter.animatingGroup = groupPosition;
		}
		return expandGroup(groupPosition);
	}

	/**
	 * 展开后的这一次布局里取到的子项做动画，之后不再做
	 */
	@Override
	protected void layoutChildren() {
		// The adapter's getChildView runs inside super.layoutChildren. Resetting afterwards limits
		// the fade-in to that one pass; without it every later scroll or rebind would fade the
		// group's children in again.
		super.layoutChildren();
		if (adapter != null) {
			adapter.animatingGroup = -1;
		}
	}

	/**
	 * 子项淡出后收起一组；没有展开时返回 false
	 */
	public boolean collapseGroupAnimated(final int groupPosition) {
		// A group that is already collapsed is left alone, with no animation.
		if (!isGroupExpanded(groupPosition)) {
			return false;
		}
		boolean animated = false;
		// Only attached children can animate. getFirstVisiblePosition() + i maps child index i to
		// its flat list position; for example, with first visible 5, child 2 is flat position 7.
		for (int i = 0; i < getChildCount(); i++) {
			long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
			if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
					&& getPackedPositionGroup(packed) == groupPosition) {
				AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
				fadeOut.setDuration(ANIMATION_DURATION);
				getChildAt(i).startAnimation(fadeOut);
				animated = true;
			}
		}
		// The group is expanded but none of its children are on screen, so it collapses at once.
		if (!animated) {
			return collapseGroup(groupPosition);
		}
		// The collapse waits 300 ms so the fade-out can finish. The method returns true before the
		// group is actually collapsed.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				collapseGroup(groupPosition);
			}
		}, ANIMATION_DURATION);
		return true;
	}

	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * Group whose newly built children fade in, or -1 for none. The outer list writes it
		 * across layouts.
		 */
		private int animatingGroup = -1;

		/**
		 * Subclasses supply child views here instead of in getChildView, which is final so the
		 * fade-in can't be bypassed.
		 */
		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			// A null view from the subclass is returned without animation.
			if (groupPosition == animatingGroup && view != null) {
				Animation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(ANIMATION_DURATION);
				view.startAnimation(fadeIn);
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			// Final so that subclasses implement getRealChildrenCount alongside getRealChildView.
			return getRealChildrenCount(groupPosition);
		}
	}
}
