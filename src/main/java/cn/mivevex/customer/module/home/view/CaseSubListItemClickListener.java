/*
 * Wraps a CaseSubListFragment as a com.jude.easyrecyclerview.a.e.c listener, so that a(int) hands
 * each received position, unchanged, to the fragment's static onItemClick.
 */
package cn.mivevex.customer.module.home.view;

final class CaseSubListItemClickListener implements com.jude.easyrecyclerview.a.e.c {
    private final CaseSubListFragment fragment;

    private CaseSubListItemClickListener(CaseSubListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call makes a fresh wrapper holding the given fragment.
     */
    public static com.jude.easyrecyclerview.a.e.c create(CaseSubListFragment fragment) {
        return new CaseSubListItemClickListener(fragment);
    }

    @Override
    public void a(int position) {
        CaseSubListFragment.onItemClick(fragment, position);
    }
}
