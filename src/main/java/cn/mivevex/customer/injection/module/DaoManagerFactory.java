/*
 * Dagger Factory for the TeamInfoStore built by AppModule.provideDaoManager.
 */
package cn.mivevex.customer.injection.module;

import com.melrotec.module.db.store.TeamInfoStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DaoManagerFactory implements Factory<TeamInfoStore> {
  private final AppModule module;

  public DaoManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public TeamInfoStore get() {
    // There is no caching here: each get builds a fresh TeamInfoStore, since the module constructs
    // one per call, and a null result throws with this message.
    return Preconditions.checkNotNull(module.provideDaoManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TeamInfoStore> create(AppModule module) {
    return new DaoManagerFactory(module);
  }
}
