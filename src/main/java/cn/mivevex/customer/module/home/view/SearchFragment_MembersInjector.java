/*
 * Injects a SearchFragment by passing it and the SearchPresenter provider to the shared base
 * fragment injector, after a null check.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;
import cn.mivevex.customer.module.home.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchPresenter> presenterProvider;

  /**
   * Checked by assert only, which is skipped when assertions are off.
   */
  public SearchFragment_MembersInjector(Provider<SearchPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchPresenter> presenterProvider) {
    return new SearchFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Nothing else is set here; all of the fragment's injection goes through the base injector
    // with this one provider.
    BaseFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
