/*
 * Fills a fresh menu each time a row is built. Both methods default to doing nothing except that
 * the position form calls the plain form.
 */
package cn.mivevex.customer.view.widget.swipelistview;

/**
 * 给一行建侧滑菜单（往 menu 里加菜单项），每次显示该行时调用；实现需要的那个方法即可
 */
public interface SwipeMenuCreator {

	default void create(SwipeMenu menu) {
	}

	/**
	 * position 为该行的位置
	 */
	default void create(SwipeMenu menu, int position) {
		create(menu);
	}
}
