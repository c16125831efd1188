package cn.mivevex.customer.injection.module;

import com.melrotec.module.db.store.GroupInfoStore;
import dagger.internal.Preconditions;
import dagger.internal.b;

public final class DbRepositoryFactory implements b {
  private final AppModule module;

  public DbRepositoryFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public GroupInfoStore get() {
    // Each call builds a new GroupInfoStore through provideDbRepository. A null result throws with
    // this message.
    return Preconditions.checkNotNull(module.provideDbRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * b() returns exactly what get() returns.
   */
  @Override public Object b() {
    return get();
  }

  public static b<GroupInfoStore> create(AppModule module) {
    return new DbRepositoryFactory(module);
  }
}
