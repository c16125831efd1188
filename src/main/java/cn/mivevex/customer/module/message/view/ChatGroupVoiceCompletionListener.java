/*
 * MediaPlayer completion callback that carries a position, an index and an ImageView, and on
 * completion passes them with the player to the static ChatGroupFragment.stopPlay.
 */
package cn.mivevex.customer.module.message.view;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Holds no fragment reference because stopPlay is static; only the captured values and the view
 * are kept alive.
 */
final class ChatGroupVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
  private final int position;
  private final int index;
  private final ImageView imageView;

  private ChatGroupVoiceCompletionListener(int position, int index, ImageView imageView) {
    this.position = position;
    this.index = index;
    this.imageView = imageView;
  }

  public static MediaPlayer.OnCompletionListener create(int position, int index, ImageView imageView) {
    return new ChatGroupVoiceCompletionListener(position, index, imageView);
  }

  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    ChatGroupFragment.stopPlay(position, index, imageView, mediaPlayer);
  }
}
