/*
 * Resets the icon to its idle image when playback ends and clears VoicePlayer's current-icon
 * marker, so the next play does not treat it as active.
 */
package cn.mivevex.customer.preference;

import android.media.MediaPlayer;
import android.widget.ImageView;

import cn.mivevex.customer.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ImageView icon;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        icon.setImageResource(R.mipmap.voice_white_3);
        VoicePlayer.currentIcon = null;
    }

    private PlaybackCompletionListener(ImageView icon) {
        this.icon = icon;
    }

    public static MediaPlayer.OnCompletionListener create(ImageView icon) {
        return new PlaybackCompletionListener(icon);
    }
}
