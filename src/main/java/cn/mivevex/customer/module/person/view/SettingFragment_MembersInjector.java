package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.LogoutPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a SettingFragment's injected members with a LogoutPresenter provider. It goes through
 * BaseFragmentMembersInjector rather than either the title or the toolbar helper.
 */
public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<LogoutPresenter> presenterProvider;

  public SettingFragment_MembersInjector(Provider<LogoutPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingFragment> create(Provider<LogoutPresenter> presenterProvider) {
    return new SettingFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(SettingFragment instance) {
    // A null SettingFragment throws a NullPointerException here, before
    // BaseFragmentMembersInjector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
