/*
 * Produces OrderListPresenter objects by constructing each with a Context from the provider and
 * then running field injection on it.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderListPresenter_Factory implements Factory<OrderListPresenter> {
  private final MembersInjector<OrderListPresenter> membersInjector;

  /**
   * Read at get time rather than when the factory is created.
   */
  private final Provider<Context> contextProvider;

  public OrderListPresenter_Factory(
      MembersInjector<OrderListPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderListPresenter get() {
    // Construction happens first and injection second, and each call yields a distinct instance.
    return MembersInjectors.injectMembers(
        membersInjector, new OrderListPresenter(contextProvider.get()));
  }

  /**
   * Forwards to the constructor with no added checks.
   */
  public static Factory<OrderListPresenter> create(
      MembersInjector<OrderListPresenter> membersInjector, Provider<Context> contextProvider) {
    return new OrderListPresenter_Factory(membersInjector, contextProvider);
  }
}
