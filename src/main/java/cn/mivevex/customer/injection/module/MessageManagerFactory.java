/*
 * Dagger Factory for the EmojiParser created by AppModule.provideMessageManager.
 */
package cn.mivevex.customer.injection.module;

import com.melrotec.module.message.emoji.EmojiParser;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class MessageManagerFactory implements Factory<EmojiParser> {
  private final AppModule module;

  public MessageManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public EmojiParser get() {
    // A new EmojiParser is built from the application on every get call, since neither this class
    // nor the module keeps one.
    return Preconditions.checkNotNull(module.provideMessageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EmojiParser> create(AppModule module) {
    return new MessageManagerFactory(module);
  }
}
