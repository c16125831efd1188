/*
 * Forwards each click, with its view, to the static BaseToolBarFragment.onNavigationClick for the
 * fragment given to create, the only way in since the constructor is private.
 */
package cn.mivevex.customer.module.base;

import android.view.View;

final class BaseToolBarClickListener implements View.OnClickListener {
  private final BaseToolBarFragment fragment;

  private BaseToolBarClickListener(BaseToolBarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    BaseToolBarFragment.onNavigationClick(fragment, view);
  }

  public static View.OnClickListener create(BaseToolBarFragment fragment) {
    return new BaseToolBarClickListener(fragment);
  }
}
