/*
 * Dagger Factory for the ContactListStore from AppModule.provideGreenDaoSession.
 */
package cn.mivevex.customer.injection.module;

import com.melrotec.module.db.store.ContactListStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class GreenDaoSessionFactory implements Factory<ContactListStore> {
  private final AppModule module;

  public GreenDaoSessionFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public ContactListStore get() {
    // Delegates straight to the module on every call, which yields a new ContactListStore each
    // time; checkNotNull rejects a null return with this message.
    return Preconditions.checkNotNull(module.provideGreenDaoSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContactListStore> create(AppModule module) {
    return new GreenDaoSessionFactory(module);
  }
}
