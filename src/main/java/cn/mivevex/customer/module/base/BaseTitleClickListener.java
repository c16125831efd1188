/*
 * Forwards each click, with its view, to the static BaseTitleFragment.onLeftClick for the fragment
 * given to create, the only way in since the constructor is private.
 */
package cn.mivevex.customer.module.base;

import android.view.View;

final class BaseTitleClickListener implements View.OnClickListener {
  private final BaseTitleFragment fragment;

  private BaseTitleClickListener(BaseTitleFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    BaseTitleFragment.onLeftClick(fragment, view);
  }

  public static View.OnClickListener create(BaseTitleFragment fragment) {
    return new BaseTitleClickListener(fragment);
  }
}
