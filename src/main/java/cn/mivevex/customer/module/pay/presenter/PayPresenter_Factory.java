/*
 * Supplies PayPresenter objects to Dagger. get delegates to createInstance, which builds the
 * presenter from a provided Context and then injects its fields.
 */
package cn.mivevex.customer.module.pay.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PayPresenter_Factory implements Factory<PayPresenter> {
  private final MembersInjector<PayPresenter> membersInjector;
  /**
   * Asked for a Context once per created presenter.
   */
  private final Provider<Context> contextProvider;

  public PayPresenter_Factory(MembersInjector<PayPresenter> membersInjector, Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PayPresenter get() {  
    // Gives the same result as calling createInstance directly, so both paths return a new
    // instance each time.
    return createInstance();
  }

  /** Creates a new instance and injects all of its fields according to the contract of @{@code Inject}. */
  public PayPresenter createInstance() {
    PayPresenter instance = new PayPresenter(contextProvider.get());
    // Returns the same object it was given, after injection.
    return MembersInjectors.injectMembers(membersInjector, instance);
  }

  /**
   * Static creator that forwards to the constructor without extra checks.
   */
  public static Factory<PayPresenter> create(MembersInjector<PayPresenter> membersInjector, Provider<Context> contextProvider) {  
    return new PayPresenter_Factory(membersInjector, contextProvider);
  }
}
