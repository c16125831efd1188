/*
 * Fills a FeedbackFragment's injected members. After a null check, injectFragment hands the
 * fragment and the FeedbackPresenter provider to BaseTitleFragmentMembersInjector.injectFragment.
 */
package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.person.presenters.FeedbackPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<FeedbackPresenter> presenterProvider;

  public FeedbackFragment_MembersInjector(Provider<FeedbackPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FeedbackFragment> create(Provider<FeedbackPresenter> presenterProvider) {
    return new FeedbackFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // The MembersInjector entry point does nothing of its own; it forwards to injectFragment,
    // which also holds the null check.
    injectFragment(instance);
  }

  public void injectFragment(FeedbackFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
