/*
 * Sends item clicks from the AdapterView it is set on to ProfileFragment.onAvatarItemClick,
 * passing parent, row view, position and id unchanged.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;
import android.widget.AdapterView;

final class ProfileItemClickListener implements AdapterView.OnItemClickListener {
  private final ProfileFragment fragment;

  private ProfileItemClickListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }

  public static AdapterView.OnItemClickListener create(ProfileFragment fragment) {
    return new ProfileItemClickListener(fragment);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Unlike ProfileOtherItemClickListener, which calls onSexItemClick, this one always goes to
    // the avatar handler.
    fragment.onAvatarItemClick(parent, view, position, id);
  }
}
