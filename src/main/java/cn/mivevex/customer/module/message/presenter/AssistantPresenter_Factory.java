/*
 * Creates AssistantPresenter objects for injection: each get() builds a new one from the provided
 * Context, runs the members injector over it and returns it; create() is a static shortcut to the
 * constructor.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AssistantPresenter_Factory implements Factory<AssistantPresenter> {
  private final MembersInjector<AssistantPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public AssistantPresenter_Factory(
      MembersInjector<AssistantPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AssistantPresenter get() {
    // The constructor runs before member injection, so it sees only the Context, not any injected
    // field.
    return MembersInjectors.injectMembers(
        membersInjector, new AssistantPresenter(contextProvider.get()));
  }

  public static Factory<AssistantPresenter> create(
      MembersInjector<AssistantPresenter> membersInjector, Provider<Context> contextProvider) {
    return new AssistantPresenter_Factory(membersInjector, contextProvider);
  }
}
