/*
 * Fills in a DoctorDetailFragment's injectable members by passing the fragment and a
 * DoctorDetailPresenter provider to the shared BaseTitleFragmentMembersInjector routine.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.DoctorDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorDetailFragment_MembersInjector implements MembersInjector<DoctorDetailFragment> {
  /**
   * Never called here; it is passed on unopened, so whether a presenter is created is up to
   * injectFragment.
   */
  private final Provider<DoctorDetailPresenter> presenterProvider;

  public DoctorDetailFragment_MembersInjector(Provider<DoctorDetailPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DoctorDetailFragment> create(Provider<DoctorDetailPresenter> presenterProvider) {
      return new DoctorDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DoctorDetailFragment instance) {
    // A null fragment fails fast with a clear message instead of inside the shared routine.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
