/*
 * Dagger Factory that returns the single IDRApplication its AppModule was built with, the same
 * object on every get call.
 */
package cn.mivevex.customer.injection.module;

import cn.mivevex.customer.app.IDRApplication;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Provides the application held by {@link AppModule}.
 */
public final class ApplicationFactory implements Factory<IDRApplication> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    // The assert only runs with assertions enabled; otherwise a null module is stored and get
    // fails with a NullPointerException.
    assert module != null;
    this.module = module;
  }

  public IDRApplication get() {
    return Preconditions.checkNotNull(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDRApplication> create(AppModule module) {
    return new ApplicationFactory(module);
  }
}
