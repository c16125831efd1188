/*
 * Builds PasswordPresenter objects for Dagger: get makes a new presenter from the Context its
 * provider gives, fills its injected members and returns it.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PasswordPresenter_Factory implements Factory<PasswordPresenter> {
    private final MembersInjector<PasswordPresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public PasswordPresenter_Factory(MembersInjector<PasswordPresenter> membersInjector, Provider<Context> contextProvider) {
        // Runs only when Java assertions are enabled; otherwise a null is stored unchecked.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PasswordPresenter get() {
        // Member injection runs on the finished object, after the constructor has its context.
        return MembersInjectors.injectMembers(this.membersInjector, new PasswordPresenter(this.contextProvider.get()));
    }

    public static Factory<PasswordPresenter> create(MembersInjector<PasswordPresenter> membersInjector, Provider<Context> contextProvider) {
        return new PasswordPresenter_Factory(membersInjector, contextProvider);
    }
}
