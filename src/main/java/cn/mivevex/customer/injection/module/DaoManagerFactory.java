package cn.mivevex.customer.injection.module;

import com.melrotec.module.db.store.TeamInfoStore;
import dagger.internal.Preconditions;
import dagger.internal.b;

public final class DaoManagerFactory implements b {
  private final AppModule module;

  public DaoManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public TeamInfoStore get() {
    // Each call builds a new TeamInfoStore through provideDaoManager. A null result fails with
    // this message.
    return Preconditions.checkNotNull(module.provideDaoManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * b() returns whatever get() returns.
   */
  @Override public Object b() {
    return get();
  }

  public static b<TeamInfoStore> create(AppModule module) {
    return new DaoManagerFactory(module);
  }
}
