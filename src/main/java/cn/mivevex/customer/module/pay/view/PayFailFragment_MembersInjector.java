/*
 * Injects a PayFailFragment by handing it, together with the PayPresenter provider, to
 * BaseTitleFragmentMembersInjector.
 */
package cn.mivevex.customer.module.pay.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.pay.presenter.PayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayFailFragment_MembersInjector implements MembersInjector<PayFailFragment> {
  private final Provider<PayPresenter> presenterProvider;

  public PayFailFragment_MembersInjector(Provider<PayPresenter> presenterProvider) {  
    // assert checks only when assertions are enabled; otherwise a null provider is stored without
    // complaint.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PayFailFragment> create(Provider<PayPresenter> presenterProvider) {  
    return new PayFailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PayFailFragment instance) {  
    // A null fragment is rejected explicitly before delegating.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
