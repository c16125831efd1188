/*
 * Each get() builds a fresh HomeDataPresenter: a Context is fetched from the provider and passed
 * to the constructor, and the new object then goes through the members injector before being
 * returned. The factory holds no instance, so every request yields a new presenter.
 */
package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeDataPresenter_Factory
    implements Factory<HomeDataPresenter> {
    private final MembersInjector<HomeDataPresenter> presenterInjector;
    private final Provider<Context> contextProvider;

    public HomeDataPresenter_Factory(
        MembersInjector<HomeDataPresenter> presenterInjector,
        Provider<Context> contextProvider) {
        // The asserts fire only with assertions enabled; in other runs a null injector or provider
        // is stored unchecked.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public HomeDataPresenter get() {
        return MembersInjectors.injectMembers(
            presenterInjector, new HomeDataPresenter(contextProvider.get()));
    }

    public static Factory<HomeDataPresenter> create(
        MembersInjector<HomeDataPresenter> presenterInjector, Provider<Context> contextProvider) {
        return new HomeDataPresenter_Factory(presenterInjector, contextProvider);
    }

}
