/*
 * Produces SolutionPresenter objects by constructing each with a provided Context and then
 * applying the members injector to it.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SolutionPresenter_Factory implements Factory<SolutionPresenter> {
  private final MembersInjector<SolutionPresenter> membersInjector;

  /**
   * Read on each get, so every presenter receives whatever Context the provider returns at that
   * moment.
   */
  private final Provider<Context> contextProvider;

  public SolutionPresenter_Factory(
      MembersInjector<SolutionPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SolutionPresenter get() {
    // No instance is kept, so repeated calls give separate presenters.
    return MembersInjectors.injectMembers(
        membersInjector, new SolutionPresenter(contextProvider.get()));
  }

  public static Factory<SolutionPresenter> create(
      MembersInjector<SolutionPresenter> membersInjector, Provider<Context> contextProvider) {
    return new SolutionPresenter_Factory(membersInjector, contextProvider);
  }
}
