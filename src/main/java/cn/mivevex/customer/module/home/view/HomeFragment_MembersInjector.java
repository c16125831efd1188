/*
 * Injects a HomeFragment through the shared base fragment injector with the HomePresenter provider
 * given at construction; one injector object can serve any number of fragments.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;
import cn.mivevex.customer.module.home.presenter.HomePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomeFragment_MembersInjector
        implements MembersInjector<HomeFragment> {

    private final Provider<HomePresenter> presenterProvider;

    public HomeFragment_MembersInjector(Provider<HomePresenter> presenterProvider) {
        // The assert runs only when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HomeFragment> create(Provider<HomePresenter> presenterProvider) {
        return new HomeFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(HomeFragment instance) {
        // The null check comes first, so a null fragment throws before the base injector is
        // reached.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseFragmentMembersInjector.injectFragment(instance, presenterProvider);
    }
}
