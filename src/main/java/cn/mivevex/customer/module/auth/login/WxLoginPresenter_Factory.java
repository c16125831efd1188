/*
 * Dagger factory for WxLoginPresenter. Each get builds one from the provided Context, which
 * subscribes to WeChat auth events at once, and then runs the members injector on it.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WxLoginPresenter_Factory implements Factory<WxLoginPresenter> {
  private final MembersInjector<WxLoginPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public WxLoginPresenter_Factory(MembersInjector<WxLoginPresenter> membersInjector,
      Provider<Context> contextProvider) {
    // These asserts run only when the JVM enables assertions. Otherwise a null provider fails
    // later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public WxLoginPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new WxLoginPresenter(contextProvider.get()));
  }

  public static Factory<WxLoginPresenter> create(MembersInjector<WxLoginPresenter> membersInjector,
      Provider<Context> contextProvider) {
    return new WxLoginPresenter_Factory(membersInjector, contextProvider);
  }
}
