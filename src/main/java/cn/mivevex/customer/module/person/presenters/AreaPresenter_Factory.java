/*
 * Dagger factory that holds a Context provider and a members injector. get() pulls a Context,
 * constructs the presenter, passes it through the injector and returns what the injector returns.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Each get() builds a new AreaPresenter. Its constructor starts loading areas before member
 * injection runs.
 */
public final class AreaPresenter_Factory implements Factory<AreaPresenter> {
  private final MembersInjector<AreaPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public AreaPresenter_Factory(
      MembersInjector<AreaPresenter> membersInjector, Provider<Context> contextProvider) {
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AreaPresenter get() {
    // A Context is requested from the provider on every call, so two calls give two presenters
    // that may hold different Contexts.
    return MembersInjectors.injectMembers(
        membersInjector, new AreaPresenter(contextProvider.get()));
  }

  /**
   * Static creation method; it returns a new factory each time and caches nothing.
   */
  public static Factory<AreaPresenter> create(
      MembersInjector<AreaPresenter> membersInjector, Provider<Context> contextProvider) {
    return new AreaPresenter_Factory(membersInjector, contextProvider);
  }
}
