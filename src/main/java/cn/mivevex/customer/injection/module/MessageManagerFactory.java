package cn.mivevex.customer.injection.module;

import com.melrotec.module.message.emoji.EmojiParser;
import dagger.internal.Preconditions;
import dagger.internal.b;

public final class MessageManagerFactory implements b {
  private final AppModule module;

  public MessageManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public EmojiParser get() {
    // Each call asks the module for a fresh EmojiParser. A null result fails with the
    // non-@Nullable message.
    return Preconditions.checkNotNull(module.provideMessageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Delegates to get(), so both paths apply the same null check.
   */
  @Override public Object b() {
    return get();
  }

  public static b<EmojiParser> create(AppModule module) {
    return new MessageManagerFactory(module);
  }
}
