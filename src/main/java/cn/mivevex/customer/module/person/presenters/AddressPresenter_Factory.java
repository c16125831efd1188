/*
 * Makes AddressPresenter objects by constructing each with the Context from the provider and then
 * letting the members injector fill its fields.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddressPresenter_Factory implements Factory<AddressPresenter> {
  private final MembersInjector<AddressPresenter> membersInjector;

  /**
   * Consulted on every get rather than stored as a Context.
   */
  private final Provider<Context> contextProvider;

  public AddressPresenter_Factory(
      MembersInjector<AddressPresenter> membersInjector, Provider<Context> contextProvider) {
    // Only checked when assertions are enabled. Otherwise a null fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddressPresenter get() {
    // Makes a fresh instance per call; nothing is cached.
    return MembersInjectors.injectMembers(
        membersInjector, new AddressPresenter(contextProvider.get()));
  }

  public static Factory<AddressPresenter> create(
      MembersInjector<AddressPresenter> membersInjector, Provider<Context> contextProvider) {
    return new AddressPresenter_Factory(membersInjector, contextProvider);
  }
}
