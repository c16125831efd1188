/*
 * Binds SurnameFragment's surname input on top of the title views set up by the parent binder, and
 * clears that field after the parent's unbind; a missing or wrongly typed surname_et view makes
 * bind fail.
 */
package cn.mivevex.customer.module.person.view;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleTitleFragment$$ViewBinder;

public class SurnameFragment$$ViewBinder<T extends SurnameFragment> extends SimpleTitleFragment$$ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        super.bind(finder, target, source);

        target.mSurnameEt = finder.castView(finder.findRequiredView(source, R.id.surname_et, "field 'mSurnameEt'"), R.id.surname_et, "field 'mSurnameEt'");
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        target.mSurnameEt = null;
    }
}
