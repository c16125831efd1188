package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseToolBarFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.ProfilePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a ProfileFragment's injected members by handing it, with the ProfilePresenter provider, to
 * BaseToolBarFragmentMembersInjector.injectFragment once the fragment is checked for null.
 */
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfilePresenter> presenterProvider;

  public ProfileFragment_MembersInjector(Provider<ProfilePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<ProfilePresenter> presenterProvider) {
    return new ProfileFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(ProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The same presenter provider is reused for every fragment this injector fills.
    BaseToolBarFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
