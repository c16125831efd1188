/*
 * Creates DoctorDetailPresenter objects on request. A Context is drawn from the provider and
 * passed to the constructor, and the result is field-injected before it is returned.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DoctorDetailPresenter_Factory implements Factory<DoctorDetailPresenter> {
  /**
   * Applied after construction, so injected fields are not yet set while the constructor runs.
   */
  private final MembersInjector<DoctorDetailPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public DoctorDetailPresenter_Factory(MembersInjector<DoctorDetailPresenter> membersInjector, Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DoctorDetailPresenter get() {  
    // The provider is asked for a Context on every call, and every call yields a distinct
    // presenter.
    return MembersInjectors.injectMembers(membersInjector, new DoctorDetailPresenter(contextProvider.get()));
  }

  /**
   * Static entry point used in place of the constructor; it adds no checks of its own.
   */
  public static Factory<DoctorDetailPresenter> create(MembersInjector<DoctorDetailPresenter> membersInjector, Provider<Context> contextProvider) {  
    return new DoctorDetailPresenter_Factory(membersInjector, contextProvider);
  }
}
