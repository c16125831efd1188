/*
 * Turns AdapterView item clicks into calls on BuildProfileFragment. Each onItemClick passes the
 * parent, view, position and id unchanged to the static handleFirstItemClick, along with the
 * fragment captured by create.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;
import android.widget.AdapterView;

final class BuildProfileFirstItemClickListener implements AdapterView.OnItemClickListener {
  private final BuildProfileFragment fragment;

  private BuildProfileFirstItemClickListener(BuildProfileFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Gives each fragment its own listener instance; nothing else is cached here.
   */
  public static AdapterView.OnItemClickListener create(BuildProfileFragment fragment) {
    return new BuildProfileFirstItemClickListener(fragment);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    BuildProfileFragment.handleFirstItemClick(fragment, parent, view, position, id);
  }
}
