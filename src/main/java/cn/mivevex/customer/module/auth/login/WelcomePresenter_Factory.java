/*
 * Supplies WelcomePresenter objects: get() constructs one from the Context the provider returns,
 * then has the members injector fill its injected fields and hands back that same object.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WelcomePresenter_Factory implements Factory<WelcomePresenter> {
    private final MembersInjector<WelcomePresenter> presenterMembersInjector;
    private final Provider<Context> contextProvider;

    public WelcomePresenter_Factory(MembersInjector<WelcomePresenter> presenterMembersInjector,
                            Provider<Context> contextProvider)
    {
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public WelcomePresenter get() {
        // The constructor runs before member injection, so it executes before any injected field
        // is set; each call yields a new presenter rather than a cached one.
        return MembersInjectors.injectMembers(
                presenterMembersInjector, new WelcomePresenter(contextProvider.get()));
    }

    public static Factory<WelcomePresenter> create(
            MembersInjector<WelcomePresenter> presenterMembersInjector,
            Provider<Context> contextProvider)
    {
        return new WelcomePresenter_Factory(presenterMembersInjector, contextProvider);
    }
}
