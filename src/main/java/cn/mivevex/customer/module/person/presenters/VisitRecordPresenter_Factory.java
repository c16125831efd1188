/*
 * Builds a VisitRecordPresenter on every get(): a Context comes from the provider, goes to the
 * constructor, and the members injector then fills the new presenter before it is returned.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VisitRecordPresenter_Factory implements Factory<VisitRecordPresenter> {
  private final MembersInjector<VisitRecordPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  /**
   * These asserts are checked only when the JVM runs with assertions enabled; otherwise a null
   * argument is stored and fails at the first get().
   */
  public VisitRecordPresenter_Factory(MembersInjector<VisitRecordPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VisitRecordPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new VisitRecordPresenter(contextProvider.get()));
  }

  public static Factory<VisitRecordPresenter> create(MembersInjector<VisitRecordPresenter> membersInjector, Provider<Context> contextProvider) {
    return new VisitRecordPresenter_Factory(membersInjector, contextProvider);
  }
}
