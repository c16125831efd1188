/*
 * Adapts the a(int position) callback to HomeMainHeaderView.onHeaderItemClick, passing the stored
 * header view and the position; instances come only from create.
 */
package cn.mivevex.customer.adapter.viewholder;

/**
 * 首页头部 Item点击
 */
final class HeaderItemClickListener implements com.jude.easyrecyclerview.a.e.c {

    private final HomeMainHeaderView homeHeaderView;

    private HeaderItemClickListener(HomeMainHeaderView homeHeaderView) {
        this.homeHeaderView = homeHeaderView;
    }

    public static com.jude.easyrecyclerview.a.e.c create(HomeMainHeaderView homeHeaderView) {
        return new HeaderItemClickListener(homeHeaderView);
    }

    @Override
    public void a(int position) {
        HomeMainHeaderView.onHeaderItemClick(homeHeaderView, position);
    }
}
