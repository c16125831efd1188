/*
 * Injects VisitRecordFragment's dependencies for Dagger by handing the presenter provider to
 * BaseToolBarFragmentMembersInjector, so this fragment gets its presenter the same way the shared
 * injector supplies it. injectMembers and injectFragment do the same work, and a null instance
 * throws NullPointerException.
 */
package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseToolBarFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.VisitRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VisitRecordFragment_MembersInjector implements MembersInjector<VisitRecordFragment>
{
    private final Provider<VisitRecordPresenter> presenterProvider;

    public VisitRecordFragment_MembersInjector(Provider<VisitRecordPresenter> presenterProvider)
    {
        // This check runs only when JVM assertions are enabled; otherwise a null provider is
        // stored as it is.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<VisitRecordFragment> create(Provider<VisitRecordPresenter> presenterProvider)
    {
        return new VisitRecordFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(VisitRecordFragment instance)
    {
        injectFragment(instance);
    }

    public void injectFragment(VisitRecordFragment instance)
    {
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseToolBarFragmentMembersInjector.injectFragment(instance, presenterProvider);
    }
}
