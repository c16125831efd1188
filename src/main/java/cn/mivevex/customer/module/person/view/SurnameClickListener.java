/*
 * Turns a click into a no-argument call to SurnameFragment.saveSurname; the clicked view is
 * discarded.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

/**
 * Every click on the save text goes straight to SurnameFragment.saveSurname.
 */
final class SurnameClickListener implements View.OnClickListener {
  private final SurnameFragment fragment;

  private SurnameClickListener(SurnameFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new listener bound to the given fragment; the constructor is private.
   */
  public static View.OnClickListener create(SurnameFragment fragment) {
    return new SurnameClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.saveSurname();
  }
}
