/*
 * Callback that WheelView invokes when a tap without a drag lands on a real item, before that item
 * is selected.
 */
package cn.mivevex.customer.view.widget.wheel;

/**
 * 点了滚轮上的一项
 */
public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
