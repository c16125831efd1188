/*
 * Adapts a LoginMainFragment to Android's checked-change callback, passing each toggle to the
 * fragment's static onCheckedChanged together with the button and its new state.
 */
package cn.mivevex.customer.module.auth.view;

import android.widget.CompoundButton;

final class LoginMainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final LoginMainFragment fragment;

    private LoginMainCheckedChangeListener(LoginMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static CompoundButton.OnCheckedChangeListener create(LoginMainFragment fragment) {
        return new LoginMainCheckedChangeListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LoginMainFragment.onCheckedChanged(fragment, button, isChecked);
    }
}
