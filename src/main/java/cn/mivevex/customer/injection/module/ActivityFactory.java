/*
 * Dagger Factory that asks its FragmentModule for the activity on each get call rather than
 * caching one.
 */
package cn.mivevex.customer.injection.module;

import android.app.Activity;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Provides the activity of the fragment held by {@link FragmentModule}.
 */
public final class ActivityFactory implements Factory<Activity> {
    private final FragmentModule module;

    public ActivityFactory(FragmentModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity get() {
        // Fragment.getActivity returns null while the fragment is detached, and checkNotNull then
        // throws a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Activity> create(FragmentModule module) {
        return new ActivityFactory(module);
    }
}
