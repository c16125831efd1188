/*
 * Holds one HomeMainFragment and forwards each int received through a to the fragment's
 * onItemClick, with no range check of its own.
 */
package cn.mivevex.customer.module.home.view;

final class HomeMainItemListener implements com.jude.easyrecyclerview.a.e.c {

    private final HomeMainFragment fragment;

    private HomeMainItemListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    public static com.jude.easyrecyclerview.a.e.c create(HomeMainFragment fragment) {
        return new HomeMainItemListener(fragment);
    }

    @Override
    public void a(int i) {
        fragment.onItemClick(i);
    }
}
