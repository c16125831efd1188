/*
 * Creates DrugOrderPresenter instances for Dagger, combining constructor injection of a Context
 * with field injection applied right after.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DrugOrderPresenter_Factory implements Factory<DrugOrderPresenter> {
  /**
   * Runs after the constructor, so the constructor cannot rely on injected fields.
   */
  private final MembersInjector<DrugOrderPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public DrugOrderPresenter_Factory(
      MembersInjector<DrugOrderPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DrugOrderPresenter get() {
    // Each call pulls a Context and yields a new presenter.
    return MembersInjectors.injectMembers(
        membersInjector, new DrugOrderPresenter(contextProvider.get()));
  }

  /**
   * Static creator, the same as the constructor.
   */
  public static Factory<DrugOrderPresenter> create(
      MembersInjector<DrugOrderPresenter> membersInjector, Provider<Context> contextProvider) {
    return new DrugOrderPresenter_Factory(membersInjector, contextProvider);
  }
}
