/*
 * Produces a new CategoryPresenter for each get() call. It asks the provider for a Context,
 * constructs the presenter with it, then runs the members injector on the result before returning
 * it. Nothing is held between calls, so callers never share an instance through this factory.
 */
package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CategoryPresenter_Factory
        implements Factory<CategoryPresenter> {
    private final MembersInjector<CategoryPresenter> presenterInjector;
    private final Provider<Context> contextProvider;

    public CategoryPresenter_Factory(
            MembersInjector<CategoryPresenter> presenterInjector,
            Provider<Context> contextProvider) {
        // Enforced only with assertions enabled; without them a null injector or provider is kept
        // as is.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public CategoryPresenter get() {
        return MembersInjectors.injectMembers(
                presenterInjector, new CategoryPresenter(contextProvider.get()));
    }

    public static Factory<CategoryPresenter> create(
            MembersInjector<CategoryPresenter> presenterInjector, Provider<Context> contextProvider) {
        return new CategoryPresenter_Factory(presenterInjector, contextProvider);
    }
}
