/*
 * Turns AdapterView item clicks into calls on BuildProfileFragment. Each onItemClick passes the
 * parent, view, position and id unchanged to the static handleSecondItemClick, together with the
 * fragment captured by create.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;
import android.widget.AdapterView;

final class BuildProfileSecondItemClickListener implements AdapterView.OnItemClickListener {
  private final BuildProfileFragment fragment;

  private BuildProfileSecondItemClickListener(BuildProfileFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Builds a new listener each time; the fragment reference is its only state.
   */
  public static AdapterView.OnItemClickListener create(BuildProfileFragment fragment) {
    return new BuildProfileSecondItemClickListener(fragment);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    BuildProfileFragment.handleSecondItemClick(fragment, parent, view, position, id);
  }
}
