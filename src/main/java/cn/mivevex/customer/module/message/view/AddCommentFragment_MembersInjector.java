/*
 * Supplies an AddCommentFragment with CommentImagePresenter instances. injectMembers passes the
 * stored provider, unchanged, to the shared BaseTitleFragmentMembersInjector step, which sets the
 * fragment's fields.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.CommentImagePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class AddCommentFragment_MembersInjector implements MembersInjector<AddCommentFragment> {
  /**
   * Kept for the injector's lifetime and reused on every injectMembers call.
   */
  private final Provider<CommentImagePresenter> presenterProvider;

  public AddCommentFragment_MembersInjector(Provider<CommentImagePresenter> presenterProvider) {  
    // This is effective only when the runtime has assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Gives the same result as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<AddCommentFragment> create(Provider<CommentImagePresenter> presenterProvider) {  
    return new AddCommentFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddCommentFragment instance) {  
    // A null target fails here with an injection-specific message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed here, not a presenter instance.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
