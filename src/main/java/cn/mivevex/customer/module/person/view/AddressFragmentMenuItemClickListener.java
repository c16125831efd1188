/*
 * Relays each menu item click to AddressFragment.onMenuItemClick and returns its boolean
 * unchanged, so the fragment decides whether Android treats the click as consumed.
 */
package cn.mivevex.customer.module.person.view;

import android.view.MenuItem;

final class AddressFragmentMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
  private final AddressFragment fragment;

  private AddressFragmentMenuItemClickListener(AddressFragment fragment) {
    this.fragment = fragment;
  }

  public static MenuItem.OnMenuItemClickListener create(AddressFragment fragment) {
    return new AddressFragmentMenuItemClickListener(fragment);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // True tells Android the click is handled; false lets the menu's default handling run.
    return fragment.onMenuItemClick(item);
  }
}
