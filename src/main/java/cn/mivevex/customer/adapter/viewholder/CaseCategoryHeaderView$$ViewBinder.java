/*
 * Fills the two layout fields of a CaseCategoryHeaderView from its inflated header when
 * ButterKnife.bind runs, and sets them back to null in unbind.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class CaseCategoryHeaderView$$ViewBinder<T extends CaseCategoryHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the layout lacks the
        // id, so the header layout must contain both ids.
        view = finder.findRequiredView(source, R.id.category_ll, "field 'mCategoryLl'");
        target.mCategoryLl = finder.castView(view, R.id.category_ll, "field 'mCategoryLl'");
        view = finder.findRequiredView(source, R.id.hint_show_doctor_layout, "field 'mHintShowDoctorLayout'");
        target.mHintShowDoctorLayout = finder.castView(view, R.id.hint_show_doctor_layout, "field 'mHintShowDoctorLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mCategoryLl = null;
        target.mHintShowDoctorLayout = null;
    }
}
