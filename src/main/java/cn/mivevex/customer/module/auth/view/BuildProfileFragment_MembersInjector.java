/*
 * Wires a BuildProfileFragment with a ProfilePresenter provider and a LoginPresenter provider;
 * both are fixed at construction and reused on each injectMembers call.
 */
package cn.mivevex.customer.module.auth.view;

import javax.inject.Provider;

import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.ProfilePresenter;
import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;

import dagger.MembersInjector;

/**
 * Fills the base fields through the shared base injector, then loginPresenter from its own provider.
 */
public final class BuildProfileFragment_MembersInjector implements MembersInjector<BuildProfileFragment> {
  private final Provider<ProfilePresenter> presenterProvider;

  private final Provider<LoginPresenter> trackerProvider;

  public BuildProfileFragment_MembersInjector(Provider<ProfilePresenter> presenterProvider, Provider<LoginPresenter> trackerProvider) {
    // These checks are assert statements, so they only run when the JVM has assertions enabled;
    // with assertions off, a null provider is stored as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<BuildProfileFragment> create(Provider<ProfilePresenter> presenterProvider, Provider<LoginPresenter> trackerProvider) {
    return new BuildProfileFragment_MembersInjector(presenterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(BuildProfileFragment instance) {
    // The exception is thrown before either provider is asked for a value, so a null call leaves
    // no presenter requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectFragment(instance, presenterProvider);
    instance.loginPresenter = trackerProvider.get();
  }
}
