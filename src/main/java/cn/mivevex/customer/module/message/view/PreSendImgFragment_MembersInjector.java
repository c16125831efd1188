/*
 * Injects a PreSendImgFragment with an ImageCompressPresenter source by delegating to
 * BaseTitleFragmentMembersInjector. This class only stores the provider and checks the target.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.base.BaseTitleFragmentMembersInjector;
import cn.mivevex.customer.module.message.presenter.ImageCompressPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PreSendImgFragment_MembersInjector implements MembersInjector<PreSendImgFragment> {
  /**
   * Passed on as a provider rather than a presenter, so whether and when get is called is up to
   * injectFragment.
   */
  private final Provider<ImageCompressPresenter> presenterProvider;

  public PreSendImgFragment_MembersInjector(Provider<ImageCompressPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreSendImgFragment> create(Provider<ImageCompressPresenter> presenterProvider) {  
    return new PreSendImgFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PreSendImgFragment instance) {  
    // Throws before delegation when the fragment is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseTitleFragmentMembersInjector.injectFragment(instance, presenterProvider);
  }
}
