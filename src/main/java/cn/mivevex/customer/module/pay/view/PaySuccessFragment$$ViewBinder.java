/*
 * Binds the success screen's views to PaySuccessFragment fields on top of SimpleTitleFragment's
 * binder and releases them on unbind. It uses the same four ids as the failure screen, since both
 * screens inflate fragment_pay.
 */
package cn.mivevex.customer.module.pay.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleTitleFragment$$ViewBinder;

public class PaySuccessFragment$$ViewBinder<T extends PaySuccessFragment> extends SimpleTitleFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Title views from SimpleTitleFragment are bound first, so they are ready with this
        // screen's fields.
        super.bind(finder, target, source);

        View view;
        // Each id must exist in the layout, or binding fails with the quoted field name.
        view = finder.findRequiredView(source, R.id.pay_img, "field 'payImg'");
        target.payImg = finder.castView(view, R.id.pay_img, "field 'payImg'");
        view = finder.findRequiredView(source, R.id.pay_state, "field 'payState'");
        target.payState = finder.castView(view, R.id.pay_state, "field 'payState'");
        view = finder.findRequiredView(source, R.id.pay_content, "field 'payContent'");
        target.payContent = finder.castView(view, R.id.pay_content, "field 'payContent'");
        view = finder.findRequiredView(source, R.id.repay_btn, "field 'repayBtn'");
        target.repayBtn = finder.castView(view, R.id.repay_btn, "field 'repayBtn'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields keeps the fragment from holding views after unbind.
        target.payImg = null;
        target.payState = null;
        target.payContent = null;
        target.repayBtn = null;
    }
}
