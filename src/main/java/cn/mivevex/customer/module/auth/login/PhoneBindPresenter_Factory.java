/*
 * Supplies PhoneBindPresenter objects to Dagger: each get call constructs a new presenter with the
 * Context from its provider, runs the members injector on it, and hands it back.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PhoneBindPresenter_Factory implements Factory<PhoneBindPresenter> {
    private final MembersInjector<PhoneBindPresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public PhoneBindPresenter_Factory(MembersInjector<PhoneBindPresenter> membersInjector, Provider<Context> contextProvider) {
        // This null check only runs when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PhoneBindPresenter get() {
        // Members are injected after construction, so the constructor cannot rely on injected
        // fields.
        return MembersInjectors.injectMembers(this.membersInjector, new PhoneBindPresenter(this.contextProvider.get()));
    }

    public static Factory<PhoneBindPresenter> create(MembersInjector<PhoneBindPresenter> membersInjector, Provider<Context> contextProvider) {
        return new PhoneBindPresenter_Factory(membersInjector, contextProvider);
    }
}
