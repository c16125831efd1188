/*
 * Lets Dagger obtain SolutionOrderPresenter objects. Because that presenter subscribes to pay
 * events in its constructor, each get also opens a new event subscription.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory. Each get call constructs a new SolutionOrderPresenter from the provided Context and
 * applies member injection.
 */
public final class SolutionOrderPresenter_Factory implements Factory<SolutionOrderPresenter> {
  /**
   * Runs after the constructor, so the subscription already exists when fields are injected.
   */
  private final MembersInjector<SolutionOrderPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public SolutionOrderPresenter_Factory(
      MembersInjector<SolutionOrderPresenter> membersInjector, Provider<Context> contextProvider) {
    // Asserts are active only when enabled. Otherwise null inputs fail at get time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SolutionOrderPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SolutionOrderPresenter(contextProvider.get()));
  }

  /**
   * Static creator that simply forwards to the constructor.
   */
  public static Factory<SolutionOrderPresenter> create(
      MembersInjector<SolutionOrderPresenter> membersInjector, Provider<Context> contextProvider) {
    return new SolutionOrderPresenter_Factory(membersInjector, contextProvider);
  }
}
