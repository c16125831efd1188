/*
 * Callback that WheelView invokes after its selected index has actually changed, with the previous
 * and the new index.
 */
package cn.mivevex.customer.view.widget.wheel;

/**
 * 滚轮选中项变了
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
