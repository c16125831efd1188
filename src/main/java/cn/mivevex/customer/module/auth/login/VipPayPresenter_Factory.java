/*
 * Builds VipPayPresenter instances for dependency injection: each get() call asks the context
 * provider for a Context, passes it to the constructor, then runs the members injector over the
 * new object before returning it. The providers come in once, through the constructor or create(),
 * and are kept for every later call.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VipPayPresenter_Factory implements Factory<VipPayPresenter> {
    private final MembersInjector<VipPayPresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public VipPayPresenter_Factory(MembersInjector<VipPayPresenter> membersInjector, Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public VipPayPresenter get() {
        return MembersInjectors.injectMembers(this.membersInjector, new VipPayPresenter(this.contextProvider.get()));
    }

    public static Factory<VipPayPresenter> create(MembersInjector<VipPayPresenter> membersInjector, Provider<Context> contextProvider) {
        return new VipPayPresenter_Factory(membersInjector, contextProvider);
    }
}
