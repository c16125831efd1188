/*
 * Injects a SelectAssistantsFragment with an AssistantPresenter provider. It delegates to
 * BaseToolBarFragmentMembersInjector, the step MessageListFragment's injector also uses, not to
 * the title-fragment helper.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseToolBarFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.AssistantPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SelectAssistantsFragment_MembersInjector implements MembersInjector<SelectAssistantsFragment> {
  /**
   * Stored once and passed unchanged on each injection.
   */
  private final Provider<AssistantPresenter> presenterProvider;

  public SelectAssistantsFragment_MembersInjector(Provider<AssistantPresenter> presenterProvider) {  
    // This holds only with assertions enabled at runtime.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Builds the injector exactly as the constructor does and returns it as a MembersInjector.
   */
  public static MembersInjector<SelectAssistantsFragment> create(Provider<AssistantPresenter> presenterProvider) {  
    return new SelectAssistantsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectAssistantsFragment instance) {  
    // A null target is rejected explicitly, before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Reached only for a non-null fragment, and the toolbar helper receives the provider itself
    // rather than a presenter.
    BaseToolBarFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
