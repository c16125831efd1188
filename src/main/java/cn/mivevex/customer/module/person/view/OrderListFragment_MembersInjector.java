package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseToolBarFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.OrderListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills an OrderListFragment's injected members. After a null check, the fragment and the
 * OrderListPresenter provider go to BaseToolBarFragmentMembersInjector.injectFragment.
 */
public final class OrderListFragment_MembersInjector implements MembersInjector<OrderListFragment> {
  private final Provider<OrderListPresenter> presenterProvider;

  /**
   * This assert guards against a null provider only when assertions are enabled; otherwise a null
   * is kept and passed on at injection time.
   */
  public OrderListFragment_MembersInjector(Provider<OrderListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderListFragment> create(Provider<OrderListPresenter> presenterProvider) {
    return new OrderListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderListFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(OrderListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseToolBarFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
