/*
 * Shows one topic as a page of video, description, a drug list and a steps text, and handles its
 * playback, tab scrolling, comment and share actions. initView wires the listeners and, when a
 * "topicId" extra is present, asks ApiClient for the detail; the success callback stores
 * topicDetail and bindTopicDetail fills the views. Tapping the player background attaches a fresh
 * CustomerMediaController and sets the video path, and the prepared listener then starts playback.
 * Going full screen or opening comments records the play position, and onActivityResult seeks back
 * to it unless playback had already completed.
 */
package cn.mivevex.customer.view.find;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.mivevex.core.share.ShareDialog;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.widget.ObservableScrollView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DrugDescriptionAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.mode.TopicDetailInfo;
import cn.mivevex.customer.module.message.view.PlayerVideoActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.widget.CusRatingBar;
import cn.mivevex.customer.widget.CustomerMediaController;

import com.lidroid.xutils.view.annotation.ViewInject;

public class TopicDetailActivity extends BaseActivity implements MediaPlayer.OnInfoListener,View.OnClickListener,ObservableScrollView.ScrollViewListener{

	@ViewInject(R.id.left_img)
	private View leftImg;
	
	@ViewInject(R.id.right_share)
	private ImageView shareBtn;
	@ViewInject(R.id.right_comment)
	private ImageView commentBtn;
	
	@ViewInject(R.id.root)
	private ViewGroup rootView;
	
	@ViewInject(R.id.radio_shipin)
	private RadioButton shipinRadio;	
	@ViewInject(R.id.radio_peiliao)
	private RadioButton peiliaoRadio;
	@ViewInject(R.id.radio_buzhou)
	private RadioButton buzhouRadio;
	/**
	 * Holds the tab that is checked now; RadioTabListener unchecks it before checking the tapped
	 * one, so one tab stays checked at a time.
	 */
	private RadioButton selectedRadio;
	
	@ViewInject(R.id.activity_medical_school_detail_video_rl)
	private RelativeLayout videoRl;	
	@ViewInject(R.id.activity_medical_school_detail_surface_view)
	private VideoView videoView;
	@ViewInject(R.id.activity_medical_school_detail_topic_iv)
	private ImageView topicImage;
	@ViewInject(R.id.activity_medical_school_detail_player_bg)
	private ImageView playerBg;
	@ViewInject(R.id.probar_loading)
	private ProgressBar progressBar;
	
	@ViewInject(R.id.video_descript)
	private LinearLayout videoDescript;
	@ViewInject(R.id.name)
	private TextView nameText;
	@ViewInject(R.id.ratingbar)
	private CusRatingBar ratingBar;
	@ViewInject(R.id.content)
	private TextView contentText;
	
	@ViewInject(R.id.peiliao_ll)
	private LinearLayout peiliaoLayout;
	@ViewInject(R.id.peiliao_lv)
	private InnerListView peiliaoList;
	
	
	@ViewInject(R.id.buzhou_tv)
	private TextView buzhouText;
	
	@ViewInject(R.id.sv)
	private ObservableScrollView scrollView;
	

	/**
	 * Stays null until the player background is first tapped, and a new instance replaces it on
	 * each tap, so users must null-check it.
	 */
	private CustomerMediaController mediaController;
	
	/**
	 * 播放位置
	 */
	private int playPosition;
	
	private ApiClient detailLoader;
	private TopicDetailInfo.TopicDetail topicDetail;
	
	/**
	 * Set true by the completion listener and false by the prepared listener; while true,
	 * onActivityResult does not resume playback.
	 */
	public boolean isCompleted;
	/**
	 * Millisecond position saved when comments are opened during playback; 0 means there is
	 * nothing to resume, and it is reset to 0 after use.
	 */
	public int savedPosition = 0;
	
	/**
	 * Created lazily on the first share tap once topicDetail is loaded, then reused for later
	 * taps.
	 */
	ShareDialog shareDialog;
	/**
	 * The topic id is appended to this prefix to form the shared link.
	 */
	private String shareUrlPrefix = "http://www.videoshare.example/html/doctor_share/video.html?videoCode=";
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_topic_detail;
	}

	@Override
	protected void initView() {
		
		selectedRadio = shipinRadio;
		shipinRadio.setChecked(true);
		
		shipinRadio.setOnClickListener(new RadioTabListener());
		peiliaoRadio.setOnClickListener(new RadioTabListener());
		buzhouRadio.setOnClickListener(new RadioTabListener());
		
		playerBg.setOnClickListener(this);		
		leftImg.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		
		scrollView.setScrollViewListener(this);
		
		detailLoader=ApiClient.getInstance();
		
		// Runs after setVideoPath in onClick has prepared the media: it swaps the cover, play
		// button and spinner for the video view and starts playback.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				isCompleted = false;
				videoView.setVisibility(View.VISIBLE);
				topicImage.setVisibility(View.GONE);
				playerBg.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				videoView.start();
			}
		});
		
		// Brings back the cover and play button, so a further tap runs the onClick path again with
		// a new controller and a new setVideoPath.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				topicImage.setVisibility(View.VISIBLE);
				playerBg.setVisibility(View.VISIBLE);
				isCompleted = true;
			}
		});
		
		// The info listener drives the buffering spinner and is only registered on API level 17
		// and above.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			videoView.setOnInfoListener(this);
		}
	
		// -1 stands for a missing extra; nothing is requested then, topicDetail stays null, and
		// the comment, share and play handlers do nothing.
		int topicId=getIntent().getIntExtra("topicId", -1);
		if(topicId!=-1){
			detailLoader.getTopicDetail(this, topicId, TopicDetailInfo.class, true,new DataCallback() {
				
				@Override
				public void onSuccess(Object item) {
					topicDetail=((TopicDetailInfo)item).getData().getTopic();
					bindTopicDetail();
				}
				
				// Failures are ignored; topicDetail stays null and the views keep their layout
				// defaults.
				@Override
				public void onFailure(String error) {
					
				}
			});
		}
		
	}
	
	
	/**
	 * Called only from the load callback with topicDetail set; content and steps are parsed as
	 * HTML and are set only when non-empty.
	 */
	private void bindTopicDetail(){
		nameText.setText(topicDetail.getTitle());
		if(!StringUtils.isEmpty( topicDetail.getContent())){
			contentText.setText(Html.fromHtml(topicDetail.getContent()));
		}
		
		ImageLoader.displayImage(R.mipmap.default_vedio, topicDetail.getVideoFirstPicUrl(),topicImage);
		
		ratingBar.setScore(topicDetail.getRecommendedLevel());
		
		peiliaoList.setAdapter(new DrugDescriptionAdapter(this, topicDetail.getDrugDescriptionBOList()));
		
		// Lets the steps text scroll inside its own view.
		buzhouText.setMovementMethod(ScrollingMovementMethod.getInstance());  
		if(!StringUtils.isEmpty( topicDetail.getSteps())){
			buzhouText.setText(Html.fromHtml(topicDetail.getSteps()));
		}
		
	}
	
	
	private void uncheck(RadioButton view){
		view.setChecked(false);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// The spinner is shown on buffering start only while the video is playing and hidden on
		// buffering end; true is returned for every info code.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (videoView.isPlaying()) {
				progressBar.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			progressBar.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
			int oldy) {
		// Hides an open controller whenever the page scrolls.
		if (mediaController != null && mediaController.isShowing()) {
			mediaController.hide();
		}
	}
	

	/**
	 * 页面不在前台的时候，暂停视频
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(videoView!=null && videoView.isPlaying()){
			videoView.pause();
		}
	}
	
	
	/**
	 * Sections are stacked as video, description, drug list, steps, so each offset sums the
	 * heights above it, read at tap time; e.g. video 600 and description 300 scroll to 900, and a
	 * 400 high drug list puts the steps at 1300.
	 */
	private void scrollToTab(int withTabId){
		switch (withTabId) {
		case R.id.radio_shipin:
			scrollView.smoothScrollTo(0, 0);
			break;
			
		case R.id.radio_peiliao:
			int videoHeight=videoRl.getHeight()+videoDescript.getHeight();
			scrollView.smoothScrollTo(0, videoHeight);
			break;
			
		case R.id.radio_buzhou:
			int videoHeight2=videoRl.getHeight()+videoDescript.getHeight()+peiliaoLayout.getHeight();
			scrollView.smoothScrollTo(0, videoHeight2);
			break;
		}
	}


	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.right_comment:
			if(topicDetail!=null){
				
				// Keeps the position so onActivityResult can seek back to it and restart.
				if(videoView!=null && videoView.isPlaying()){
					savedPosition = videoView.getCurrentPosition();
					videoView.pause();
				}
				
				TopicCommentActivity.start(this, topicDetail.getTopicId(), "所有评论");
			}
			break;
		case R.id.right_share:
			if(videoView.isPlaying()){
				videoView.pause();
			}
			
			// If the detail has not loaded, the tap ends without building or showing a dialog.
			if(shareDialog==null){
				if(topicDetail==null){
					break;
				}
				shareDialog=new ShareDialog(this, topicDetail.getTitle(), getResources().getString(R.string.share_video_content), topicDetail.getVideoFirstPicUrl()+"@!avatar150x150", shareUrlPrefix+topicDetail.getTopicId());
			}
			shareDialog.show(rootView,80,0,0);
			break;
			
		case R.id.activity_medical_school_detail_player_bg:
	
			// Playback starts only when the detail is loaded and has a non-empty video URL.
			if (topicDetail != null && !StringUtils.isEmpty(topicDetail.getVideoUrl())) {
				progressBar.setVisibility(View.VISIBLE);
				playerBg.setVisibility(View.GONE);

				mediaController = new CustomerMediaController(this);
				mediaController.setAnchorView(videoView);
				mediaController.setOnFullSrceenListener(new CustomerMediaController.FullScreenListener() {
							@Override
							public void onFullScreen() {
								// The full-screen screen gets the path and the current position
								// and is started with request code 0, which onActivityResult
								// matches to resume from the position it returns.
								playPosition = videoView.getCurrentPosition();
								Intent start = new Intent(TopicDetailActivity.this,PlayerVideoActivity.class);
								start.putExtra("videoPath",topicDetail.getVideoUrl());
								start.putExtra("currentPosition", playPosition);
								videoView.pause();
								TopicDetailActivity.this.startActivityForResult(start, 0);
							}
						});
				videoView.setMediaController(mediaController);	
				videoView.requestFocus();

				// Starts asynchronous preparation; the prepared listener set in initView then
				// starts playback.
				videoView.setVideoPath(topicDetail.getVideoUrl());
			}
			

			break;
		}
	}

	
	private class RadioTabListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			uncheck(selectedRadio);
			selectedRadio = (RadioButton) v;
			selectedRadio.setChecked(true);
			scrollToTab(v.getId());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A full-screen return (code 0, RESULT_OK, with data) seeks to the position it returns;
		// otherwise a non-zero savedPosition is used, e.g. 42000 saved before opening comments
		// seeks to 42000 and is cleared to 0.
		if(data != null && resultCode == RESULT_OK && requestCode == 0 && !this.isCompleted){
			if(videoView != null){
				progressBar.setVisibility(View.VISIBLE);
				videoView.seekTo(data.getIntExtra("currentPosition",0));
				videoView.start();
			}
		}else if(videoView != null && !this.isCompleted && this.savedPosition != 0){
			progressBar.setVisibility(View.VISIBLE);
			videoView.seekTo(this.savedPosition);
			this.savedPosition = 0;
			videoView.start();
		}
		
		// Forwards every result to the share dialog once it exists.
		if(shareDialog != null){
			shareDialog.onActivityResult(requestCode,resultCode,data);
		}
	}

}
