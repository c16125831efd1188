/*
 * Produces ImageCompressPresenter objects for Dagger, pairing constructor injection of a Context
 * with field injection through the stored members injector.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ImageCompressPresenter_Factory implements Factory<ImageCompressPresenter> {
  private final MembersInjector<ImageCompressPresenter> membersInjector;

  /**
   * Queried once per get, not when the factory is created.
   */
  private final Provider<Context> contextProvider;

  public ImageCompressPresenter_Factory(
      MembersInjector<ImageCompressPresenter> membersInjector, Provider<Context> contextProvider) {
    // Checked only with assertions enabled. A null would otherwise show up as a
    // NullPointerException inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageCompressPresenter get() {
    // Construction comes first and injection second, and the fresh instance is returned with no
    // caching.
    return MembersInjectors.injectMembers(
        membersInjector, new ImageCompressPresenter(contextProvider.get()));
  }

  public static Factory<ImageCompressPresenter> create(
      MembersInjector<ImageCompressPresenter> membersInjector, Provider<Context> contextProvider) {
    return new ImageCompressPresenter_Factory(membersInjector, contextProvider);
  }
}
