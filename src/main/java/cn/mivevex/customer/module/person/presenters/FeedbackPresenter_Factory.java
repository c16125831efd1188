/*
 * Provides FeedbackPresenter objects, each constructed with a provided Context and then
 * field-injected before being returned.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public FeedbackPresenter_Factory(
      MembersInjector<FeedbackPresenter> membersInjector, Provider<Context> contextProvider) {
    // Non-null arguments are a precondition, enforced only when assertions are on.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // Two calls give two different presenters, so callers wanting one must keep it.
    return MembersInjectors.injectMembers(
        membersInjector, new FeedbackPresenter(contextProvider.get()));
  }

  public static Factory<FeedbackPresenter> create(
      MembersInjector<FeedbackPresenter> membersInjector, Provider<Context> contextProvider) {
    return new FeedbackPresenter_Factory(membersInjector, contextProvider);
  }
}
