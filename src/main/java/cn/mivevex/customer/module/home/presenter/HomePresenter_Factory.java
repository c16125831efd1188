/*
 * Builds a HomePresenter around a ContactListStore instead of a Context. Each get() takes a store
 * from its provider, constructs the presenter with it, and runs the members injector on the result
 * before returning it. Whether presenters share one store depends on that provider's scope, since
 * this factory caches nothing.
 */
package cn.mivevex.customer.module.home.presenter;

import com.melrotec.module.db.store.ContactListStore;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomePresenter_Factory
    implements Factory<HomePresenter> {
    private final MembersInjector<HomePresenter> presenterInjector;
    private final Provider<ContactListStore> messageDbProvider;

    public HomePresenter_Factory(
        MembersInjector<HomePresenter> presenterInjector,
        Provider<ContactListStore> messageDbProvider) {
        // Only active when assertions are enabled; otherwise a null injector or store provider is
        // kept as given.
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert messageDbProvider != null;
        this.messageDbProvider = messageDbProvider;
    }

    @Override
    public HomePresenter get() {
        return MembersInjectors.injectMembers(
            presenterInjector, new HomePresenter(messageDbProvider.get()));
    }

    public static Factory<HomePresenter> create(
        MembersInjector<HomePresenter> presenterInjector, Provider<ContactListStore> messageDbProvider) {
        return new HomePresenter_Factory(presenterInjector, messageDbProvider);
    }

}
