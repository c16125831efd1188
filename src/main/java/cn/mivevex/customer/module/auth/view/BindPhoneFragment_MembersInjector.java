/*
 * Injects a BindPhoneFragment in two steps: the PhoneBindPresenter provider goes to the shared
 * base fragment injector, and a LoginPresenter from the second provider is stored in presenter2.
 */
package cn.mivevex.customer.module.auth.view;

import javax.inject.Provider;

import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.PhoneBindPresenter;
import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class BindPhoneFragment_MembersInjector implements MembersInjector<BindPhoneFragment> {
  private final Provider<PhoneBindPresenter> presenterProvider;

  private final Provider<LoginPresenter> trackerProvider;

  public BindPhoneFragment_MembersInjector(Provider<PhoneBindPresenter> presenterProvider, Provider<LoginPresenter> trackerProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<BindPhoneFragment> create(Provider<PhoneBindPresenter> presenterProvider, Provider<LoginPresenter> trackerProvider) {
    return new BindPhoneFragment_MembersInjector(presenterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(BindPhoneFragment instance) {
    // A null fragment fails fast with an exception before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectFragment(instance, presenterProvider);
    // trackerProvider.get() runs on every injection, so whether two fragments share one
    // LoginPresenter depends on the scope of the provider passed to create().
    instance.presenter2 = trackerProvider.get();
  }
}
