package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.DrugOrderPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills an OrderDetailFragment's injected members with a DrugOrderPresenter provider, through
 * BaseTitleFragmentMembersInjector.injectFragment. The provider is stored at construction and used
 * on every injection.
 */
public final class OrderDetailFragment_MembersInjector implements MembersInjector<OrderDetailFragment> {
  private final Provider<DrugOrderPresenter> presenterProvider;

  public OrderDetailFragment_MembersInjector(Provider<DrugOrderPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderDetailFragment> create(Provider<DrugOrderPresenter> presenterProvider) {
    return new OrderDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderDetailFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(OrderDetailFragment instance) {
    // A null fragment throws a NullPointerException with a fixed message instead of reaching the
    // base helper.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
