/*
 * Builds LogoutPresenter objects on demand from a provided Context, applying the members injector
 * to each before handing it out.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LogoutPresenter_Factory implements Factory<LogoutPresenter> {
  private final MembersInjector<LogoutPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public LogoutPresenter_Factory(MembersInjector<LogoutPresenter> membersInjector, Provider<Context> contextProvider) {
    // The asserts guard the inputs only with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogoutPresenter get() {
    // No caching: each call constructs and injects a new presenter.
    return MembersInjectors.injectMembers(membersInjector, new LogoutPresenter(contextProvider.get()));
  }

  /**
   * Static creator equivalent to the constructor.
   */
  public static Factory<LogoutPresenter> create(MembersInjector<LogoutPresenter> membersInjector, Provider<Context> contextProvider) {
    return new LogoutPresenter_Factory(membersInjector, contextProvider);
  }
}
