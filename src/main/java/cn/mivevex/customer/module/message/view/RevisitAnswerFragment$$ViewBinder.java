/*
 * Binds the revisit feedback fragment's text field, rating group and evaluation label to its
 * fields once the base binder has bound the title views, and clears them again on unbind.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class RevisitAnswerFragment$$ViewBinder<T extends RevisitAnswerFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited title views are bound before this class binds
    // its own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this id, so the
    // layout and the fields must stay in step.
    view = finder.findRequiredView(source, R.id.revisit_et, "field 'revisitEt'");
    target.revisitEt = finder.castView(view, R.id.revisit_et, "field 'revisitEt'");
    view = finder.findRequiredView(source, R.id.revisit_rg, "field 'revisitRg'");
    target.revisitRg = finder.castView(view, R.id.revisit_rg, "field 'revisitRg'");
    view = finder.findRequiredView(source, R.id.revisit_evaluate_tv, "field 'revisitEvaluateTv'");
    target.revisitEvaluateTv = finder.castView(view, R.id.revisit_evaluate_tv, "field 'revisitEvaluateTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the references lets the fragment drop its views once it is unbound.
    target.revisitEt = null;
    target.revisitRg = null;
    target.revisitEvaluateTv = null;
  }
}
