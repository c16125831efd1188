/*
 * Creates ProfilePresenter objects for Dagger: get builds a fresh presenter around the Context its
 * provider returns, lets the members injector fill it, and returns that same object.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
    private final MembersInjector<ProfilePresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public ProfilePresenter_Factory(MembersInjector<ProfilePresenter> membersInjector, Provider<Context> contextProvider) {
        // Skipped unless Java assertions are enabled, so a null can be stored here unnoticed.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ProfilePresenter get() {
        return MembersInjectors.injectMembers(this.membersInjector, new ProfilePresenter(this.contextProvider.get()));
    }

    /**
     * Static entry point; it only wraps the two arguments in a new factory.
     */
    public static Factory<ProfilePresenter> create(MembersInjector<ProfilePresenter> membersInjector, Provider<Context> contextProvider) {
        return new ProfilePresenter_Factory(membersInjector, contextProvider);
    }
}
