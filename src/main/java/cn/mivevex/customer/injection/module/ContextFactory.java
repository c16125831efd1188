/*
 * Dagger Factory that hands out the Context of the fragment wrapped by a FragmentModule, looking
 * it up again on every get call.
 */
package cn.mivevex.customer.injection.module;

import android.content.Context;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ContextFactory implements Factory<Context> {
  private final FragmentModule module;

  public ContextFactory(FragmentModule module) {
    assert module != null;
    this.module = module;
  }

  public Context get() {
    // Fragment.getContext is null while the fragment is detached, which makes checkNotNull throw.
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(FragmentModule module) {
    return new ContextFactory(module);
  }
}
