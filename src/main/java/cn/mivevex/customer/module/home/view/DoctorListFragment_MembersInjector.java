/*
 * Injects a DoctorListFragment by passing it and the DoctorPresenter provider to the shared title
 * fragment injector; create() and the constructor both just store the one provider.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.home.presenter.DoctorPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DoctorListFragment_MembersInjector
        implements MembersInjector<DoctorListFragment> {

    private final Provider<DoctorPresenter> presenterProvider;

    public DoctorListFragment_MembersInjector(Provider<DoctorPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DoctorListFragment> create(Provider<DoctorPresenter> presenterProvider) {
        return new DoctorListFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(DoctorListFragment instance) {
        // Throws NullPointerException for a null fragment, so no DoctorPresenter is requested for
        // an instance that cannot receive it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
    }
}
