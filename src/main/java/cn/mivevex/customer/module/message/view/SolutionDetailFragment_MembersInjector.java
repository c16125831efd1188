/*
 * Injects a SolutionDetailFragment. It stores a SolutionPresenter provider and, on each
 * injectMembers call, passes it with the fragment to BaseTitleFragmentMembersInjector, which
 * carries out the injection.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.SolutionPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SolutionDetailFragment_MembersInjector implements MembersInjector<SolutionDetailFragment> {
  /**
   * Final field, so the provider cannot be swapped after construction.
   */
  private final Provider<SolutionPresenter> presenterProvider;

  public SolutionDetailFragment_MembersInjector(Provider<SolutionPresenter> presenterProvider) {  
    // This check applies only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Same as the constructor, exposed through the MembersInjector type.
   */
  public static MembersInjector<SolutionDetailFragment> create(Provider<SolutionPresenter> presenterProvider) {  
    return new SolutionDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SolutionDetailFragment instance) {  
    // An explicit null check makes the failure name the injection, not a later call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs only after the null check, so the helper never receives a null fragment.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
