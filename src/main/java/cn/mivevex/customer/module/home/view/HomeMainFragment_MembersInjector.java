/*
 * Injects a HomeMainFragment with a HomeDataPresenter provider through the shared base fragment
 * injector.
 */
package cn.mivevex.customer.module.home.view;

import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;
import cn.mivevex.customer.module.home.presenter.HomeDataPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeMainFragment_MembersInjector implements MembersInjector<HomeMainFragment> {
  private final Provider<HomeDataPresenter> presenterProvider;

  /**
   * The provider is stored once and reused for every fragment passed to injectMembers.
   */
  public HomeMainFragment_MembersInjector(Provider<HomeDataPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeMainFragment> create(
      Provider<HomeDataPresenter> presenterProvider) {
    return new HomeMainFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeMainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider rather than a presenter, so obtaining the HomeDataPresenter is left to
    // the base injector; a null fragment never gets this far.
    BaseFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
