/*
 * Fills an EditAddressFragment's injected members by passing it, with a provider of AreaPresenter,
 * to BaseTitleFragmentMembersInjector.injectFragment. Both injectMembers and injectFragment reach
 * that one call.
 */
package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.AreaPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EditAddressFragment_MembersInjector implements MembersInjector<EditAddressFragment> {
  private final Provider<AreaPresenter> presenterProvider;

  public EditAddressFragment_MembersInjector(Provider<AreaPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditAddressFragment> create(Provider<AreaPresenter> presenterProvider) {
    return new EditAddressFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EditAddressFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(EditAddressFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on, not a presenter taken from it, so no AreaPresenter is
    // built in this class.
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
