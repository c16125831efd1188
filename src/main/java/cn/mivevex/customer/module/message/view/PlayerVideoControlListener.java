/*
 * Connects the full-screen button of CustomerMediaController to
 * PlayerVideoActivity.finishWithPosition, so a full-screen tap ends up in that activity method.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.widget.CustomerMediaController;

final class PlayerVideoControlListener implements CustomerMediaController.OnFullScreenListener {
  private final PlayerVideoActivity activity;

  private PlayerVideoControlListener(PlayerVideoActivity activity) {
    this.activity = activity;
  }

  public static CustomerMediaController.OnFullScreenListener create(PlayerVideoActivity activity) {
    return new PlayerVideoControlListener(activity);
  }

  /**
   * The tap carries no data, so whatever finishWithPosition needs must come from the activity's
   * own state.
   */
  @Override public void onFullScreenClick() {
    activity.finishWithPosition();
  }
}
