/*
 * Binds the failure screen's image, state text, content text and repay button to PayFailFragment
 * fields after the base title binder runs, and clears them again on unbind.
 */
package cn.mivevex.customer.module.pay.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class PayFailFragment$$ViewBinder<T extends PayFailFragment> extends BaseTitleFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binds first, so the base title fields are set before this screen's fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field name if the layout lacks the id; castView
        // then converts the view to the field's declared type.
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

        // Nulling the fields drops this fragment's references to the views once they are unbound.
        target.payImg = null;
        target.payState = null;
        target.payContent = null;
        target.repayBtn = null;
    }
}
