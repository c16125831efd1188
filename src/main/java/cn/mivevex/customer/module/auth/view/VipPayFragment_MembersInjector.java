/*
 * Injects a VipPayFragment by handing it, together with the VipPayPresenter provider, to the
 * shared title fragment injector rather than the plain base fragment injector; no other field is
 * set.
 */
package cn.mivevex.customer.module.auth.view;

import cn.mivevex.customer.module.auth.login.VipPayPresenter;
import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipPayFragment_MembersInjector implements MembersInjector<VipPayFragment> {
    private final Provider<VipPayPresenter> vipPayPresenterProvider;

    /**
     * The provider is kept for this injector's lifetime and reused on each call.
     */
    public VipPayFragment_MembersInjector(Provider<VipPayPresenter> vipPayPresenterProvider) {
        assert vipPayPresenterProvider != null;
        this.vipPayPresenterProvider = vipPayPresenterProvider;
    }

    public static MembersInjector<VipPayFragment> create(Provider<VipPayPresenter> vipPayPresenterProvider) {
        return new VipPayFragment_MembersInjector(vipPayPresenterProvider);
    }

    @Override
    public void injectMembers(VipPayFragment instance) {
        injectFragment(instance);
    }

    /**
     * Public entry point that injectMembers forwards to; a null fragment throws a
     * NullPointerException and nothing is injected.
     */
    public void injectFragment(VipPayFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseTitleFragmentMembersInjector.injectFragment(instance, vipPayPresenterProvider);
        }
    }
}
