/*
 * Fills an AddressFragment's injected members. It hands the fragment, together with the
 * AddressPresenter provider, to BaseToolBarFragmentMembersInjector.injectFragment; injectMembers
 * only forwards to injectFragment.
 */
package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseToolBarFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.AddressPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddressFragment_MembersInjector implements MembersInjector<AddressFragment> {
  private final Provider<AddressPresenter> presenterProvider;

  public AddressFragment_MembersInjector(Provider<AddressPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddressFragment> create(Provider<AddressPresenter> presenterProvider) {
    return new AddressFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddressFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(AddressFragment instance) {
    // A null fragment is refused here with a NullPointerException, so the base helper is never
    // called with null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseToolBarFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
