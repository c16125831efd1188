/*
 * Dagger Factory that produces the GroupInfoStore from AppModule.provideDbRepository.
 */
package cn.mivevex.customer.injection.module;

import com.melrotec.module.db.store.GroupInfoStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DbRepositoryFactory implements Factory<GroupInfoStore> {
  private final AppModule module;

  public DbRepositoryFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public GroupInfoStore get() {
    // Each call reaches the module, which creates a new GroupInfoStore every time, so callers
    // wanting one shared store must keep the first result.
    return Preconditions.checkNotNull(module.provideDbRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupInfoStore> create(AppModule module) {
    return new DbRepositoryFactory(module);
  }
}
