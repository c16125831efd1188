/*
 * Injects a CaseSubListFragment with a CasePresenter provider by way of the shared base fragment
 * injector, not the title fragment injector that CaseListFragment's injector uses.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;
import cn.mivevex.customer.module.home.presenter.CasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseSubListFragment_MembersInjector implements MembersInjector<CaseSubListFragment> {
  private final Provider<CasePresenter> presenterProvider;

  public CaseSubListFragment_MembersInjector(Provider<CasePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CaseSubListFragment> create(
      Provider<CasePresenter> presenterProvider) {
    return new CaseSubListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CaseSubListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment is handed on only after the null check, so the base injector never receives
    // null from here.
    BaseFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
