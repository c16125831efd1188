/*
 * Completes injection of a RevisitAnswerFragment by forwarding it and a SendPresenter provider to
 * BaseTitleFragmentMembersInjector.injectFragment.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.SendPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class RevisitAnswerFragment_MembersInjector implements MembersInjector<RevisitAnswerFragment> {
  private final Provider<SendPresenter> presenterProvider;

  /**
   * Expects a non-null provider, and the assert enforces it only with assertions enabled.
   */
  public RevisitAnswerFragment_MembersInjector(Provider<SendPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RevisitAnswerFragment> create(Provider<SendPresenter> presenterProvider) {  
    return new RevisitAnswerFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RevisitAnswerFragment instance) {  
    // Guards against null so the failure names the problem rather than appearing deeper in the
    // delegate.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All assignment work is done by the shared title-fragment routine.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
