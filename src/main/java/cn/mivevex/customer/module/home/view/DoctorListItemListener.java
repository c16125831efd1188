/*
 * Keeps one DoctorListFragment and one List fixed at create, and forwards each int received by a
 * to the fragment's onItemClick together with that same List. Only the reference is stored, so
 * later changes to the list are seen on later calls.
 */
package cn.mivevex.customer.module.home.view;

import java.util.List;

final class DoctorListItemListener implements com.jude.easyrecyclerview.a.e.c {

    private final DoctorListFragment fragment;
    private final List items;

    private DoctorListItemListener(DoctorListFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    public static com.jude.easyrecyclerview.a.e.c create(DoctorListFragment fragment, List items) {
        return new DoctorListItemListener(fragment, items);
    }

    @Override
    public void a(int i) {
        fragment.onItemClick(items, i);
    }
}
