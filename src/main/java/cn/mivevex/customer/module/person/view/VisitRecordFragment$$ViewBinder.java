/*
 * Binds recycler_view to VisitRecordFragment.recyclerView after the parent binder sets its own
 * views, and on unbind clears the field after the parent has cleared its own; a missing or wrongly
 * typed view makes bind fail.
 */
package cn.mivevex.customer.module.person.view;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseToolBarFragment$$ViewBinder;

public class VisitRecordFragment$$ViewBinder<T extends VisitRecordFragment> extends BaseToolBarFragment$$ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        super.bind(finder, target, source);

        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        target.recyclerView = null;
    }
}
