/*
 * Injects an InvitationCodeFragment by handing a PasswordPresenter provider to the shared
 * title-fragment injector. The provider is stored once in the constructor and reused on every
 * injectMembers call.
 */
package cn.mivevex.customer.module.auth.view;

import javax.inject.Provider;

import cn.mivevex.customer.module.auth.login.PasswordPresenter;
import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;

import dagger.MembersInjector;

/**
 * Only the shared base title injection runs. Nothing beyond it is injected.
 */
public final class InvitationCodeFragment_MembersInjector implements MembersInjector<InvitationCodeFragment> {
  private final Provider<PasswordPresenter> presenterProvider;

  public InvitationCodeFragment_MembersInjector(Provider<PasswordPresenter> presenterProvider) {
    // Checked only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Returns a new injector on each call; nothing is cached.
   */
  public static MembersInjector<InvitationCodeFragment> create(Provider<PasswordPresenter> presenterProvider) {
    return new InvitationCodeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InvitationCodeFragment instance) {
    // A null target fails here, before the base injector sees it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself, not a presenter taken from it, goes to the base injector, so when and
    // how often get() runs is up to that injector.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
