/*
 * MediaPlayer completion callback that reports the finished player to
 * PlayerVideoActivity.onVideoCompletion.
 */
package cn.mivevex.customer.module.message.view;

import android.media.MediaPlayer;

final class PlayerVideoCompletionListener implements MediaPlayer.OnCompletionListener {
  private final PlayerVideoActivity activity;

  private PlayerVideoCompletionListener(PlayerVideoActivity activity) {
    this.activity = activity;
  }

  public static MediaPlayer.OnCompletionListener create(PlayerVideoActivity activity) {
    return new PlayerVideoCompletionListener(activity);
  }

  /**
   * MediaPlayer invokes this when playback reaches the end of the media source.
   */
  @Override public void onCompletion(MediaPlayer player) {
    this.activity.onVideoCompletion(player);
  }
}
