/*
 * Injects a CaseListFragment with a CategoryPresenter provider through the shared title fragment
 * injector; the single provider is fixed at construction and reused for every fragment injected.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.home.presenter.CategoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseListFragment_MembersInjector implements MembersInjector<CaseListFragment> {
  private final Provider<CategoryPresenter> presenterProvider;

  /**
   * The assert guards only when assertions are enabled.
   */
  public CaseListFragment_MembersInjector(Provider<CategoryPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CaseListFragment> create(
      Provider<CategoryPresenter> presenterProvider) {
    return new CaseListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CaseListFragment instance) {
    // Null input is rejected with a NullPointerException before the title fragment injector sees
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
