/*
 * Routes View clicks to GuideFragment. Every onClick hands the clicked view to the static
 * handleClick, along with the fragment given to create.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

final class GuideFragmentClickListener implements View.OnClickListener {
  private final GuideFragment fragment;

  private GuideFragmentClickListener(GuideFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(GuideFragment fragment) {
    return new GuideFragmentClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    GuideFragment.handleClick(fragment, view);
  }
}
