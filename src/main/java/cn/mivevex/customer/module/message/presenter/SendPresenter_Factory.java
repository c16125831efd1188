/*
 * Hands out SendPresenter objects, each built from a freshly provided Context and then passed
 * through the members injector.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SendPresenter_Factory implements Factory<SendPresenter> {
  private final MembersInjector<SendPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public SendPresenter_Factory(
      MembersInjector<SendPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SendPresenter get() {
    // A separate presenter is returned per call, so callers that need one shared presenter must
    // keep it themselves.
    return MembersInjectors.injectMembers(membersInjector, new SendPresenter(contextProvider.get()));
  }

  /**
   * Equivalent to calling the constructor directly.
   */
  public static Factory<SendPresenter> create(
      MembersInjector<SendPresenter> membersInjector, Provider<Context> contextProvider) {
    return new SendPresenter_Factory(membersInjector, contextProvider);
  }
}
