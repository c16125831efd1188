/*
 * Builds a RegistrationFeePresenter from the Context supplied by a Provider, then runs the members
 * injector on the new instance. create is the static entry point. get makes a new presenter on
 * every call.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RegistrationFeePresenter_Factory implements Factory {
  private final MembersInjector<RegistrationFeePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public RegistrationFeePresenter_Factory(
      MembersInjector<RegistrationFeePresenter> membersInjector, Provider<Context> contextProvider) {
    // These checks only run when JVM assertions are enabled; otherwise null arguments pass
    // through.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationFeePresenter get() {
    // The presenter is constructed first and members are injected after. injectMembers returns the
    // same instance.
    return MembersInjectors.injectMembers(
        membersInjector, new RegistrationFeePresenter(contextProvider.get()));
  }

  public static Factory<RegistrationFeePresenter> create(
      MembersInjector<RegistrationFeePresenter> membersInjector, Provider<Context> contextProvider) {
    return new RegistrationFeePresenter_Factory(membersInjector, contextProvider);
  }
}
