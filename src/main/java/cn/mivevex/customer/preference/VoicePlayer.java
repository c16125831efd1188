/*
 * Plays voice clips from URLs with one shared MediaPlayer. A clip is first looked for in the voice
 * directory under its URL's last path segment. If it is missing there, it is downloaded on an IO
 * thread and played on the main thread. While a clip plays, its ImageView shows an animation, and
 * the static current-icon field lets a tap on the same icon stop playback. It also lets a
 * different icon take over, and tells the completion listener which icon to reset.
 */
package cn.mivevex.customer.preference;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.storage.StoragePaths;

import com.pelnevel.core.utils.DisplayUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoicePlayer {
    /**
     * Package-visible so that PlaybackCompletionListener can clear it when playback ends.
     */
    static ImageView currentIcon;
    private static MediaPlayer player;

    public static void playVoice(final String voiceUrl, final ImageView imageView) {

        // URLs shorter than five characters are ignored.
        if (!TextUtils.isEmpty(voiceUrl) && voiceUrl.length() >= 5) {
            String fileKey = voiceUrl.substring(voiceUrl.lastIndexOf("/"), voiceUrl.length());

            String localPath = new StringBuffer(StoragePaths.voiceDir).append(fileKey).toString();
            File localfFile = new File(localPath);
            if (!localfFile.exists()) {
                downloadAndPlay(voiceUrl, localPath, imageView);
            } else {
                playLocal(localPath, imageView);
            }
        }
    }

    /**
     * FileCheckFunc writes the body to localPath and emits "" when writing fails, so
     * playDownloaded skips playback in that case.
     */
    private static void downloadAndPlay(final String voiceUrl, final String localPath, final ImageView imageView) {
        ServiceLocator
                .getFileService()
                .downloadFile(voiceUrl)
                .map(FileCheckFunc.create(localPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onNext(Object response) {
                        playDownloaded((String) response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    private void playDownloaded(String path) {
                        if (!DisplayUtils.isEmpty(path)) {
                            playLocal(path, imageView);
                        }
                    }
                });
    }

    private static void playLocal(String path, ImageView imageView) {
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // Tapping the icon that is already playing only stops playback. Tapping another icon
            // stops the clip, resets both icons and starts the new clip.
            if (player.isPlaying()) {
                player.stop();
                imageView.setImageResource(R.mipmap.voice_white_3);

                if (imageView == currentIcon) {
                    return;
                } else if (currentIcon != null) {
                    currentIcon.setImageResource(R.mipmap.voice_white_3);
                }
            }
            // reset() is needed before setDataSource, because the player is reused across clips.
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();

            currentIcon = imageView;
            imageView.setImageResource(R.drawable.voice_anim_revisit);
            // The voice_anim_revisit resource must be an AnimationDrawable; if the cast fails, the
            // catch below only logs the error.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();

            // Each start replaces the completion listener, so only the newest icon is reset when
            // its clip ends.
            player.setOnCompletionListener(PlaybackCompletionListener.create(imageView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless a clip is playing; currentIcon is not cleared here.
     */
    public static void stopVoice() {
        if (player != null && player.isPlaying()) {
            player.stop();
            if (currentIcon != null) {
                currentIcon.setImageResource(R.mipmap.voice_white_3);
            }
        }
    }

    /**
     * Adds the permission subscription to the presenter and plays the clip only if storage write
     * permission is granted.
     */
    public static void requestAndPlay(Activity activity, BasePresenter presenter, final String voiceUrl, final ImageView icon) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        presenter.addSubscription(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(PermissionAction.create(voiceUrl, icon)));
    }
}
