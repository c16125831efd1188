/*
 * Creates DoctorPresenter objects. On each get() the Context provider is asked for a value, the
 * presenter is constructed with it, and member injection runs on the new object before it is
 * returned. No instance is cached here, so repeated calls give distinct presenters.
 */
package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DoctorPresenter_Factory
    implements Factory<DoctorPresenter> {
    private final MembersInjector<DoctorPresenter> presenterInjector;
    private final Provider<Context> contextProvider;

    public DoctorPresenter_Factory(
        MembersInjector<DoctorPresenter> presenterInjector,
        Provider<Context> contextProvider) {
        // Checked only when assertions are enabled; otherwise null is stored without error.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DoctorPresenter get() {
        return MembersInjectors.injectMembers(
            presenterInjector, new DoctorPresenter(contextProvider.get()));
    }

    public static Factory<DoctorPresenter> create(
        MembersInjector<DoctorPresenter> presenterInjector, Provider<Context> contextProvider) {
        return new DoctorPresenter_Factory(presenterInjector, contextProvider);
    }

}
