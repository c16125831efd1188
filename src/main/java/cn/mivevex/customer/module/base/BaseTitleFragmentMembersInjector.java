package cn.mivevex.customer.module.base;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseTitleFragment.presenter from the provider. A null fragment throws before the provider
 * is asked; the static form skips that check.
 */
public final class BaseTitleFragmentMembersInjector<T extends BasePresenter> implements MembersInjector<BaseTitleFragment<T>> {
  private final Provider<T> presenterProvider;

  public BaseTitleFragmentMembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BaseTitleFragment<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static <T extends BasePresenter> void injectFragment(BaseTitleFragment<T> instance,
      Provider<T> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
