/*
 * Dagger members injector for SolutionOrderFragment. It holds a SolutionOrderPresenter provider
 * and hands it, together with the fragment, to the title base injector, which sets the inherited
 * fields; this class injects nothing of its own.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.SolutionOrderPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SolutionOrderFragment_MembersInjector implements MembersInjector<SolutionOrderFragment> {
  private final Provider<SolutionOrderPresenter> presenterProvider;

  public SolutionOrderFragment_MembersInjector(Provider<SolutionOrderPresenter> presenterProvider) {  
    // This is verified only when assertions are on.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Each call returns a new injector that wraps the given provider.
   */
  public static MembersInjector<SolutionOrderFragment> create(Provider<SolutionOrderPresenter> presenterProvider) {  
    return new SolutionOrderFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SolutionOrderFragment instance) {  
    // A null fragment is rejected before the presenter provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on rather than a presenter instance, so the base injector
    // decides when a presenter is obtained.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
