/*
 * Produces SearchPresenter instances: get() builds one from a Context taken from the provider,
 * then applies the members injector to it and returns it.
 */
package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
    /**
     * Holds the MembersInjector, not a Provider, that get() runs over each new presenter after its
     * constructor returns.
     */
    private final MembersInjector<SearchPresenter> presenterProvider;
    private final Provider<Context> contextProvider;


    public SearchPresenter_Factory(
            MembersInjector<SearchPresenter> presenterProvider,
            Provider<Context> contextProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SearchPresenter get() {
        // A new SearchPresenter is made on every call; nothing here caches it.
        return MembersInjectors.injectMembers(
                presenterProvider, new SearchPresenter(contextProvider.get()));
    }

    public static Factory<SearchPresenter> create(
            MembersInjector<SearchPresenter> presenterProvider,
            Provider<Context> contextProvider) {
        return new SearchPresenter_Factory(presenterProvider, contextProvider);
    }
}
