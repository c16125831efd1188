/*
 * Supplies CommentPresenter instances to Dagger by constructing each one with a Context from the
 * provider and then injecting its fields.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CommentPresenter_Factory implements Factory<CommentPresenter> {
  private final MembersInjector<CommentPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  /**
   * Both arguments must be non-null, but the asserts enforce that only when assertions are
   * enabled.
   */
  public CommentPresenter_Factory(MembersInjector<CommentPresenter> membersInjector, Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CommentPresenter get() {  
    // injectMembers returns the same instance it was given, so get returns the injected presenter.
    // A new one is made per call.
    return MembersInjectors.injectMembers(membersInjector, new CommentPresenter(contextProvider.get()));
  }

  public static Factory<CommentPresenter> create(MembersInjector<CommentPresenter> membersInjector, Provider<Context> contextProvider) {  
    return new CommentPresenter_Factory(membersInjector, contextProvider);
  }
}
