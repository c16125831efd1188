/*
 * Builds CommentImagePresenter objects for Dagger. get constructs one from the current Context and
 * then runs the members injector on it, so both constructor input and field injection are done
 * before the caller sees the object.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CommentImagePresenter_Factory implements Factory<CommentImagePresenter> {
  private final MembersInjector<CommentImagePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public CommentImagePresenter_Factory(
      MembersInjector<CommentImagePresenter> membersInjector, Provider<Context> contextProvider) {
    // The assert only checks when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CommentImagePresenter get() {
    // Each call makes a new presenter, and nothing is cached.
    return MembersInjectors.injectMembers(
        membersInjector, new CommentImagePresenter(contextProvider.get()));
  }

  public static Factory<CommentImagePresenter> create(
      MembersInjector<CommentImagePresenter> membersInjector, Provider<Context> contextProvider) {
    return new CommentImagePresenter_Factory(membersInjector, contextProvider);
  }
}
