/*
 * Supplies DepartmentPresenter instances: get() pulls a Context from its provider, calls the
 * constructor with it, and hands the new object to the members injector, which fills its
 * injectable members before it is returned. Since no instance is stored, each call creates a
 * separate presenter.
 */
package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DepartmentPresenter_Factory
        implements Factory<DepartmentPresenter> {
    private final MembersInjector<DepartmentPresenter> presenterInjector;
    private final Provider<Context> contextProvider;

    public DepartmentPresenter_Factory(
            MembersInjector<DepartmentPresenter> presenterInjector,
            Provider<Context> contextProvider) {
        // Asserts are active only when assertions are enabled, so a null argument can otherwise
        // pass through unnoticed.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DepartmentPresenter get() {
        return MembersInjectors.injectMembers(
                presenterInjector, new DepartmentPresenter(contextProvider.get()));
    }

    public static Factory<DepartmentPresenter> create(
            MembersInjector<DepartmentPresenter> presenterInjector, Provider<Context> contextProvider) {
        return new DepartmentPresenter_Factory(presenterInjector, contextProvider);
    }
}
