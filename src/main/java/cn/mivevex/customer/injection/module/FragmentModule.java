/*
 * Wraps a support-library Fragment so the activity and context factories can read its host
 * activity and context at lookup time.
 */
package cn.mivevex.customer.injection.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    public Context getContext() {
        return fragment.getContext();
    }
}
