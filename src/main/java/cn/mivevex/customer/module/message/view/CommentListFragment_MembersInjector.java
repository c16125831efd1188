/*
 * Injects a CommentListFragment. injectMembers rejects a null fragment, then hands the fragment
 * and its CommentPresenter provider to BaseTitleFragmentMembersInjector, which does the field
 * setting.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.CommentPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class CommentListFragment_MembersInjector implements MembersInjector<CommentListFragment> {
  /**
   * Held for reuse, so the same provider is passed on every injectMembers call.
   */
  private final Provider<CommentPresenter> presenterProvider;

  public CommentListFragment_MembersInjector(Provider<CommentPresenter> presenterProvider) {  
    // This check is active only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<CommentListFragment> create(Provider<CommentPresenter> presenterProvider) {  
    return new CommentListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CommentListFragment instance) {  
    // A null fragment is rejected explicitly before injection begins.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All injection work for this fragment happens in this one shared call.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
