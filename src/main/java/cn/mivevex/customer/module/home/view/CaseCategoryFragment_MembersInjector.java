/*
 * Injects a CaseCategoryFragment by handing it and the DepartmentPresenter provider to the shared
 * title fragment injector, after refusing a null fragment.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.home.presenter.DepartmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseCategoryFragment_MembersInjector implements MembersInjector<CaseCategoryFragment> {
  private final Provider<DepartmentPresenter> presenterProvider;

  public CaseCategoryFragment_MembersInjector(Provider<DepartmentPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CaseCategoryFragment> create(
      Provider<DepartmentPresenter> presenterProvider) {
    return new CaseCategoryFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CaseCategoryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on, not a presenter, so when and how often a
    // DepartmentPresenter is requested is left to the title fragment injector.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
