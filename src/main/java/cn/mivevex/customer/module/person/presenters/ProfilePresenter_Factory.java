/*
 * Builds a ProfilePresenter each time get() is called. It takes a Context from contextProvider,
 * passes it to the constructor, then runs membersInjector over the new presenter before returning
 * it.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory that builds a ProfilePresenter.
 */
public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final MembersInjector<ProfilePresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public ProfilePresenter_Factory(MembersInjector<ProfilePresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfilePresenter get() {
    // Dagger's injectMembers runs the injector on the presenter and returns that same object, so
    // its injected fields are already filled when a caller receives it.
    return MembersInjectors.injectMembers(membersInjector, new ProfilePresenter(contextProvider.get()));
  }

  public static Factory<ProfilePresenter> create(MembersInjector<ProfilePresenter> membersInjector, Provider<Context> contextProvider) {
    return new ProfilePresenter_Factory(membersInjector, contextProvider);
  }
}
