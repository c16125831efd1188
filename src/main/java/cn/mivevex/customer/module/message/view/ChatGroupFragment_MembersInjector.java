/*
 * Injects a ChatGroupFragment with the ChatPresenter provider through
 * BaseTitleFragmentMembersInjector, the same shared step that several fragment injectors in this
 * package use.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.ChatPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ChatGroupFragment_MembersInjector implements MembersInjector<ChatGroupFragment> {
  /**
   * Final and set once, so every injection uses the same provider.
   */
  private final Provider<ChatPresenter> presenterProvider;

  public ChatGroupFragment_MembersInjector(Provider<ChatPresenter> presenterProvider) {  
    // This check is performed only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Does the same as calling the constructor, but is typed as the MembersInjector interface.
   */
  public static MembersInjector<ChatGroupFragment> create(Provider<ChatPresenter> presenterProvider) {  
    return new ChatGroupFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatGroupFragment instance) {  
    // A null target fails here, before the presenter provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider, not a built presenter, is what gets passed along.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
