/*
 * MediaPlayer prepared callback that passes the ready player to
 * PlayerVideoActivity.onVideoPrepared.
 */
package cn.mivevex.customer.module.message.view;

import android.media.MediaPlayer;

final class PlayerVideoPreparedListener implements MediaPlayer.OnPreparedListener {
  private final PlayerVideoActivity activity;

  private PlayerVideoPreparedListener(PlayerVideoActivity activity) {
    this.activity = activity;
  }

  public static MediaPlayer.OnPreparedListener create(PlayerVideoActivity activity) {
    return new PlayerVideoPreparedListener(activity);
  }

  /**
   * MediaPlayer calls this once the media source is ready, which is the point at which playback
   * can start.
   */
  @Override public void onPrepared(MediaPlayer player) {
    this.activity.onVideoPrepared(player);
  }
}
