/*
 * Forwards each click, with its view, to the static SimpleToolBarFragment.onNavigationClick for
 * the fragment passed to create; the constructor is private, so create is the only way to build
 * one.
 */
package cn.mivevex.customer.module.base;

import android.view.View;

final class SimpleToolBarClickListener implements View.OnClickListener {
  private final SimpleToolBarFragment fragment;

  private SimpleToolBarClickListener(SimpleToolBarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    SimpleToolBarFragment.onNavigationClick(fragment, view);
  }

  public static View.OnClickListener create(SimpleToolBarFragment fragment) {
    return new SimpleToolBarClickListener(fragment);
  }
}
