/*
 * Creates a new message-package CasePresenter on each get() call: the Context provider feeds the
 * constructor, and the members injector then fills the new object's injected fields.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CasePresenter_Factory implements Factory<CasePresenter> {
  private final MembersInjector<CasePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public CasePresenter_Factory(
      MembersInjector<CasePresenter> membersInjector, Provider<Context> contextProvider) {
    // Both checks use assert, so they only apply when the runtime enables assertions.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CasePresenter get() {
    // The Context provider is asked again on every call; its result is never cached here.
    return MembersInjectors.injectMembers(membersInjector, new CasePresenter(contextProvider.get()));
  }

  public static Factory<CasePresenter> create(
      MembersInjector<CasePresenter> membersInjector, Provider<Context> contextProvider) {
    return new CasePresenter_Factory(membersInjector, contextProvider);
  }
}
