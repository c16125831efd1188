package cn.mivevex.customer.module.base;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseToolBarFragment.presenter from the provider. A null fragment throws before the
 * provider is asked; the static form skips that check.
 */
public final class BaseToolBarFragmentMembersInjector<T extends BasePresenter> implements MembersInjector<BaseToolBarFragment<T>> {
  private final Provider<T> presenterProvider;

  public BaseToolBarFragmentMembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BaseToolBarFragment<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static <T extends BasePresenter> void injectFragment(BaseToolBarFragment<T> instance,
      Provider<T> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
