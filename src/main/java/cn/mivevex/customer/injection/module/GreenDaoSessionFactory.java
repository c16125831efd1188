package cn.mivevex.customer.injection.module;

import com.melrotec.module.db.store.ContactListStore;
import dagger.internal.Preconditions;
import dagger.internal.b;

public final class GreenDaoSessionFactory implements b {
  private final AppModule module;

  public GreenDaoSessionFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public ContactListStore get() {
    // Each call builds a new ContactListStore through the module. A null result throws with this
    // message.
    return Preconditions.checkNotNull(module.provideGreenDaoSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * b() returns exactly what get() returns.
   */
  @Override public Object b() {
    return get();
  }

  public static b<ContactListStore> create(AppModule module) {
    return new GreenDaoSessionFactory(module);
  }
}
