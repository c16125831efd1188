/*
 * Injects a CaseDetailFragment by passing its CasePresenter provider to the shared
 * BaseTitleFragmentMembersInjector step. This class only holds the provider and checks the target
 * for null.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.CasePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class CaseDetailFragment_MembersInjector implements MembersInjector<CaseDetailFragment> {
  /**
   * Set once in the constructor, so one injector can serve many fragments.
   */
  private final Provider<CasePresenter> presenterProvider;

  public CaseDetailFragment_MembersInjector(Provider<CasePresenter> presenterProvider) {  
    // This check runs only with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static entry point that builds the injector and returns it as a MembersInjector.
   */
  public static MembersInjector<CaseDetailFragment> create(Provider<CasePresenter> presenterProvider) {  
    return new CaseDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CaseDetailFragment instance) {  
    // Rejects a null fragment before the shared injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegation runs only for a non-null fragment.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
