/*
 * Forwards every click on a view it is set on to AddressFragment.onClick, passing the same view,
 * so the fragment's own method handles the event.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

final class AddressFragmentClickListener implements View.OnClickListener {
  private final AddressFragment fragment;

  private AddressFragmentClickListener(AddressFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call returns a new listener bound to the given fragment; the constructor is private, so
   * this is the only way to build one.
   */
  public static View.OnClickListener create(AddressFragment fragment) {
    return new AddressFragmentClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onClick(view);
  }
}
