/*
 * Builds a RevisitPresenter from the ContactListStore supplied by a Provider, then runs the
 * members injector on it. create is the static entry point. get makes a new presenter on every
 * call.
 */
package cn.mivevex.customer.module.message.presenter;

import com.melrotec.module.db.store.ContactListStore;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RevisitPresenter_Factory implements Factory {
  private final MembersInjector<RevisitPresenter> membersInjector;

  private final Provider<ContactListStore> daoProvider;

  public RevisitPresenter_Factory(
      MembersInjector<RevisitPresenter> membersInjector, Provider<ContactListStore> daoProvider) {
    // These asserts take effect only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public RevisitPresenter get() {
    // The presenter is constructed with the store first, and members are injected into that same
    // instance afterwards.
    return MembersInjectors.injectMembers(
        membersInjector, new RevisitPresenter(daoProvider.get()));
  }

  public static Factory<RevisitPresenter> create(
      MembersInjector<RevisitPresenter> membersInjector, Provider<ContactListStore> daoProvider) {
    return new RevisitPresenter_Factory(membersInjector, daoProvider);
  }
}
