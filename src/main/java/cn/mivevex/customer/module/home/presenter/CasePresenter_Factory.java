/*
 * Builds a CasePresenter on each get(): a Context is taken from the provider and passed to the
 * constructor. The new object then goes through the members injector and is returned. The factory
 * keeps no instance, so every call returns a new presenter.
 */
package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CasePresenter_Factory
        implements Factory<CasePresenter> {
    private final MembersInjector<CasePresenter> presenterInjector;
    private final Provider<Context> contextProvider;

    public CasePresenter_Factory(
            MembersInjector<CasePresenter> presenterInjector,
            Provider<Context> contextProvider) {
        // These checks run only when assertions are enabled; otherwise null arguments are stored
        // unchecked.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public CasePresenter get() {
        return MembersInjectors.injectMembers(
                presenterInjector, new CasePresenter(contextProvider.get()));
    }

    public static Factory<CasePresenter> create(
            MembersInjector<CasePresenter> presenterInjector, Provider<Context> contextProvider) {
        return new CasePresenter_Factory(presenterInjector, contextProvider);
    }
}
