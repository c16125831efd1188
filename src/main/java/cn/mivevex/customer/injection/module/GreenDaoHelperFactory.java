/*
 * Dagger Factory for the MessageStore built by AppModule.provideGreenDaoHelper.
 */
package cn.mivevex.customer.injection.module;

import com.melrotec.module.db.store.MessageStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class GreenDaoHelperFactory implements Factory<MessageStore> {
  private final AppModule module;

  public GreenDaoHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public MessageStore get() {
    // The module constructs a new MessageStore under the shared store name on every call, so two
    // get calls return two separate objects.
    return Preconditions.checkNotNull(module.provideGreenDaoHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageStore> create(AppModule module) {
    return new GreenDaoHelperFactory(module);
  }
}
