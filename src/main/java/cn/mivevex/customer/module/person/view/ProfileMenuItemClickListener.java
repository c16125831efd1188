/*
 * Forwards each menu item click to ProfileFragment.onSaveMenuItemClick and returns that method's
 * result to Android as the handled flag.
 */
package cn.mivevex.customer.module.person.view;

import android.view.MenuItem;

final class ProfileMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
  private final ProfileFragment fragment;

  private ProfileMenuItemClickListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }

  public static MenuItem.OnMenuItemClickListener create(ProfileFragment fragment) {
    return new ProfileMenuItemClickListener(fragment);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // True marks the click as consumed; false lets default menu handling continue.
    return fragment.onSaveMenuItemClick(item);
  }
}
