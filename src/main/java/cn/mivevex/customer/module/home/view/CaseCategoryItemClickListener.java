/*
 * Wraps a CaseCategoryFragment as a com.jude.easyrecyclerview.a.e.c listener, so that a(int) hands
 * each received position to the fragment's static onItemClick.
 */
package cn.mivevex.customer.module.home.view;

final class CaseCategoryItemClickListener implements com.jude.easyrecyclerview.a.e.c {
    private final CaseCategoryFragment fragment;

    private CaseCategoryItemClickListener(CaseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public static com.jude.easyrecyclerview.a.e.c create(CaseCategoryFragment fragment) {
        return new CaseCategoryItemClickListener(fragment);
    }

    @Override
    public void a(int position) {
        // The position is passed on unchanged, with no range check here.
        CaseCategoryFragment.onItemClick(fragment, position);
    }
}
