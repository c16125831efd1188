/*
 * Forwards each click, with its view, to the static SimpleTitleFragment.onLeftClick for the
 * fragment passed to create; the constructor is private, so create is the only way to build one.
 */
package cn.mivevex.customer.module.base;

import android.view.View;

final class SimpleTitleClickListener implements View.OnClickListener {
  private final SimpleTitleFragment fragment;

  private SimpleTitleClickListener(SimpleTitleFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    SimpleTitleFragment.onLeftClick(fragment, view);
  }

  public static View.OnClickListener create(SimpleTitleFragment fragment) {
    return new SimpleTitleClickListener(fragment);
  }
}
