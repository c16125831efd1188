/*
 * Passes every item click from its AdapterView to ProfileFragment.onSexItemClick with parent, row
 * view, position and id unchanged, kept apart from the avatar listener.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;
import android.widget.AdapterView;

final class ProfileOtherItemClickListener implements AdapterView.OnItemClickListener {
  private final ProfileFragment fragment;

  private ProfileOtherItemClickListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }

  public static AdapterView.OnItemClickListener create(ProfileFragment fragment) {
    return new ProfileOtherItemClickListener(fragment);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Which list this handler serves depends only on where the listener is attached.
    fragment.onSexItemClick(parent, view, position, id);
  }
}
