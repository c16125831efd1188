/*
 * Connects a HomeMainHeaderView to its inflated layout. bind stores eight required views in the
 * target's fields and attaches a debouncing click listener to four views. Each of those listeners
 * calls the target's single onClick, where the view id picks the action. unbind clears the eight
 * fields only.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class HomeMainHeaderView$$ViewBinder<T extends HomeMainHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming the quoted field or method when the layout lacks
        // that id, so the header layout must contain all eleven ids used here.
        view = finder.findRequiredView(source, R.id.case_num_tv, "field 'mCaseNumTv'");
        target.mCaseNumTv = finder.castView(view, R.id.case_num_tv, "field 'mCaseNumTv'");
        view = finder.findRequiredView(source, R.id.label_layout, "field 'mLabelLayout'");
        target.mLabelLayout = finder.castView(view, R.id.label_layout, "field 'mLabelLayout'");
        view = finder.findRequiredView(source, R.id.page_indicator_ll, "field 'mIndicatorLayout'");
        target.mIndicatorLayout = finder.castView(view, R.id.page_indicator_ll, "field 'mIndicatorLayout'");
        view = finder.findRequiredView(source, R.id.view_page, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_page, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.doctor_rv, "field 'mDoctorRv'");
        target.mDoctorRv = finder.castView(view, R.id.doctor_rv, "field 'mDoctorRv'");
        view = finder.findRequiredView(source, R.id.close_revisit_ll, "field 'closeRevisitLl'");
        target.closeRevisitLl = finder.castView(view, R.id.close_revisit_ll, "field 'closeRevisitLl'");
        view = finder.findRequiredView(source, R.id.revisit_notify_tv, "field 'revisitNotifyTv'");
        target.revisitNotifyTv = finder.castView(view, R.id.revisit_notify_tv, "field 'revisitNotifyTv'");
        // The recommended-doctor image is both a bound field and a click source; its clicks go
        // through the login check in onClick.
        view = finder.findRequiredView(source, R.id.item_recommend_doctor, "field 'recommendDoctor' and method 'onClick'");
        target.recommendDoctor = finder.castView(view, R.id.item_recommend_doctor, "field 'recommendDoctor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // The view-case item is bound for its click only and kept in no field; onClick treats it
        // the same as the more-case item.
        view = finder.findRequiredView(source, R.id.item_view_case, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // More-doctor clicks reach moreDoctorClickListener through onClick, and only when that
        // listener is set.
        view = finder.findRequiredView(source, R.id.item_more_doctor, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // More-case clicks share the view-case branch of onClick.
        view = finder.findRequiredView(source, R.id.item_more_case, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mCaseNumTv = null;
        target.mLabelLayout = null;
        target.mIndicatorLayout = null;
        target.mViewPager = null;
        target.mDoctorRv = null;
        target.closeRevisitLl = null;
        target.revisitNotifyTv = null;
        target.recommendDoctor = null;
    }
}
