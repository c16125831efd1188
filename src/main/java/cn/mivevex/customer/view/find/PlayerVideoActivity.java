/*
 * Plays the video URL passed in "videoPath", starting from the "currentPosition" extra once the
 * player is prepared. A custom media controller offers a full-screen action; that action and the
 * back key both return the current position with RESULT_OK and stop playback, so the caller can
 * resume from the same point. Buffering info events pause playback and show a progress bar with
 * rate labels, and playback resumes only if it was paused for buffering.
 */
package cn.mivevex.customer.view.find;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.widget.CustomerMediaController;

import com.lidroid.xutils.view.annotation.ViewInject;

public class PlayerVideoActivity extends BaseActivity implements MediaPlayer.OnInfoListener {
    @ViewInject(R.id.buffer)
    private VideoView videoView;

    @ViewInject(R.id.probar)
    private ProgressBar progressBar;

    @ViewInject(R.id.download_rate)
    private TextView downloadRateView;

    @ViewInject(R.id.load_rate)
    private TextView loadRateView;

    private Uri videoUri;
    private String videoPath;
    /**
     * Start offset in milliseconds, taken from the intent and defaulting to 0.
     */
    private int currentPosition;
    /**
     * Set only when this activity paused playback for buffering, so a user pause is not undone
     * when buffering ends.
     */
    private boolean pausedForBuffering;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_video;
    }

    @Override
    protected void initViews() {
        videoPath = getIntent().getStringExtra("videoPath");
        currentPosition = getIntent().getIntExtra("currentPosition",0);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData() {
        // With no path, a toast is shown and the player is never set up; the back key still calls
        // getCurrentPosition on the unprepared view.
        if (TextUtils.isEmpty(videoPath)){
            ToastUtils.show(this,"无法找到播放地址!");
        }else{
            videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);

            CustomerMediaController controller = new CustomerMediaController(this);
            videoView.setMediaController(controller);
            // Leaving full-screen mode ends this activity and hands the position back through the
            // result, the same as the back key.
            controller.setOnFullSrceenListener(new CustomerMediaController.FullScreenListener() {
                @Override
                public void onFullScreen() {
                    Intent intent = new Intent();
                    intent.putExtra("currentPosition",videoView.getCurrentPosition());
                    setResult(RESULT_OK, intent);
                    videoView.stopPlayback();
                    finish();
                }
            });
            videoView.requestFocus();
            videoView.setOnInfoListener(this);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    progressBar.setVisibility(View.GONE);
                    // The seek waits for preparation, because seeking before the player is
                    // prepared has no effect on the start point.
                    videoView.seekTo(currentPosition);
                    videoView.start();
                }
            });
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Only an active playback is paused, which keeps pausedForBuffering false when the
                // user had already paused.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    pausedForBuffering = true;
                    progressBar.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (pausedForBuffering) {
                    pausedForBuffering = false;
                    videoView.start();
                }
                progressBar.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
            // metadata update: the extra carries no download rate
            case 802:
                downloadRateView.setText("");
                break;
        }
        // Returning true marks every info event as handled, including ones not matched above.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses but does not record the position; a resume relies on the VideoView keeping its
        // own position.
        if(videoView != null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // A dialog on the shared stack takes the back key first; only without one is the
            // position returned and the screen closed.
            if(DialogStackUtils.isShowing()){
                DialogStackUtils.dismiss();
            } else {
                Intent intent = new Intent();
                intent.putExtra("currentPosition",videoView.getCurrentPosition());
                setResult(RESULT_OK, intent);
                videoView.stopPlayback();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
