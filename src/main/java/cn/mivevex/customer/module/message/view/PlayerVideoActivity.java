/*
 * Plays a video from a path passed in the intent and hands the playback position back to the
 * caller. initViews sets up the video view, a custom media controller and the listeners. Once the
 * video is prepared, it seeks to the start position from the intent and plays. A buffering-start
 * info event pauses playback and shows the progress views; buffering end resumes only a pause made
 * here. The back key puts the current position in the result and finishes.
 */
package cn.mivevex.customer.module.message.view;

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

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleActivity;
import cn.mivevex.customer.widget.CustomerMediaController;

import com.pelnevel.core.util.ToastUtils;

public class PlayerVideoActivity extends SimpleActivity implements android.media.MediaPlayer.OnInfoListener{


    @Bind(R.id.buffer)
    VideoView mVideoView;       //视频播放控件

    @Bind(R.id.probar)
    ProgressBar pb;

    @Bind(R.id.download_rate)
    TextView downloadRateView;

    @Bind(R.id.load_rate)
    TextView loadRateView;

    private Uri videoUri;          //视频地址
    private String videoPath;         //视频地址
    /**
     * True only between a pause made here at buffering start and the matching buffering end.
     */
    private boolean pausedForBuffering;


    /**
     * Start position in milliseconds, read from the intent with a default of 0. It is reset to 0
     * on completion and overwritten with the live position on back.
     */
    int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_video;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initViews() {
        videoPath = getIntent().getStringExtra("videoPath");
        currentPosition = getIntent().getIntExtra("currentPosition",0);
        // An empty or missing path only shows a toast, and no video source or listeners are set.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.show(this,"无法找到播放地址!");
        } else {
            videoUri = Uri.parse(videoPath);
            mVideoView.setVideoURI(videoUri);

            CustomerMediaController mediaController = new CustomerMediaController(this);
            mVideoView.setMediaController(mediaController);

            // The full screen callback comes from a PlayerVideoControlListener built with this
            // activity.
            mediaController.setOnFullSrceenListener(PlayerVideoControlListener.create(this));
            mVideoView.requestFocus();

            mVideoView.setOnInfoListener(this);

            mVideoView.setOnPreparedListener(PlayerVideoPreparedListener.create(this));

            mVideoView.setOnCompletionListener(PlayerVideoCompletionListener.create(this));

        }
    }

    void onVideoPrepared(MediaPlayer mediaPlayer) {
        // Hides the progress bar and clears the background, then seeks, so playback starts from
        // the position the caller passed.
        pb.setVisibility(View.GONE);
        mVideoView.setBackgroundResource(R.color.transparent);
        mVideoView.seekTo(currentPosition);
        mVideoView.start();
    }

    void onVideoCompletion(MediaPlayer mediaPlayer) {
        currentPosition = 0;
    }

    @Override
    public boolean onInfo(android.media.MediaPlayer mediaPlayer, int i, int i2) {
        switch (i) {
            case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Pauses only if the video is playing. If buffering starts while the user has
                // paused, pausedForBuffering stays false and buffering end will not start
                // playback.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    pausedForBuffering = true;
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);
                }
                break;
            case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Playback restarts at buffering end only if it was paused here.
                if (pausedForBuffering) {
                    pausedForBuffering = false;
                    mVideoView.start();
                }
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
            case android.media.MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                // The extra carries no download rate, so no rate is shown for it.
                downloadRateView.setText("");
                break;
        }
        // Every info code is reported as handled.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses when the activity stops; nothing in this class restarts playback on return.
        if(mVideoView != null && mVideoView.isPlaying()){
            mVideoView.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and returns the position. All other keys go to the default
        // handling.
        boolean ret = true;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finishWithPosition();
                break;
            default:
                ret = super.onKeyDown(keyCode,event);
                break;
        }
        return ret;
    }

    public void finishWithPosition(){
        Intent intent = new Intent();
        // The position is read before stopPlayback ends the session. The caller receives it under
        // currentPosition together with RESULT_OK.
        currentPosition = mVideoView.getCurrentPosition();
        intent.putExtra("currentPosition", currentPosition);
        this.setResult(RESULT_OK, intent);
        this.mVideoView.stopPlayback();
        this.finish();
    }
}
