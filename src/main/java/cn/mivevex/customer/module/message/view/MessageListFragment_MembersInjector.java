/*
 * Injects a MessageListFragment through BaseToolBarFragmentMembersInjector, which receives a
 * provider of RevisitPresenter rather than a ready presenter.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseToolBarFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.RevisitPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListFragment_MembersInjector implements MembersInjector<MessageListFragment> {
  private final Provider<RevisitPresenter> presenterProvider;

  public MessageListFragment_MembersInjector(Provider<RevisitPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static creator; the only validation is the constructor's assert.
   */
  public static MembersInjector<MessageListFragment> create(Provider<RevisitPresenter> presenterProvider) {
      return new MessageListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MessageListFragment instance) {
    // Null input is rejected with a NullPointerException before any delegation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Uses the toolbar-fragment routine, unlike the title-fragment injectors beside it.
    BaseToolBarFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
