/*
 * Sets up a PayRegistrationFeeFragment by handing it, together with a RegistrationFeePresenter
 * provider, to BaseTitleFragmentMembersInjector.injectFragment.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.RegistrationFeePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PayRegistrationFeeFragment_MembersInjector implements MembersInjector<PayRegistrationFeeFragment> {
  private final Provider<RegistrationFeePresenter> presenterProvider;

  public PayRegistrationFeeFragment_MembersInjector(Provider<RegistrationFeePresenter> presenterProvider) {  
    // With assertions off, a null provider is stored and only reaches injectFragment later.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PayRegistrationFeeFragment> create(Provider<RegistrationFeePresenter> presenterProvider) {  
    return new PayRegistrationFeeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PayRegistrationFeeFragment instance) {  
    // The check runs first, so injectFragment never receives a null fragment from this class.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
