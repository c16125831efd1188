/*
 * Shows a doctor's profile screen. After the enter animation it asks the presenter for the
 * doctor's detail and pay status. The view callbacks showDoctor, onLoad and setFollowed then fill,
 * blank or lock the views. showDoctor splits the data into profile, optional video and case list,
 * and each part hides its section when the data is absent. Clicks all arrive in onClick, which
 * opens a consultation, the video player or voice playback, or retries the load. Scrolling swaps
 * two header bars once the top block is scrolled past, unless the screen came from a chat or
 * setFollowed locked it.
 */
package cn.mivevex.customer.module.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CaseListAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.auth.view.LoginMainActivity;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.module.message.presenter.DoctorDetailPresenter;
import cn.mivevex.customer.module.message.contract.DoctorContract;
import cn.mivevex.customer.preference.VoicePlayer;
import cn.mivevex.customer.widget.ObservableScrollView;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.CollectionUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.TextViewUtils;
import com.pelnevel.core.util.TimeUtils;
import com.pelnevel.core.utils.WidgetUtils;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import java.util.List;

public class DoctorDetailFragment extends BaseTitleFragment<DoctorDetailPresenter> implements DoctorContract.Presenter,
        ObservableScrollView.OnScrollChangedListener {

    @Bind(R.id.doctor_pic)
    ImageView doctorPic;
    @Bind(R.id.doctor_name)
    TextView doctorName;
    @Bind(R.id.doctor_title)
    TextView doctorTitle;
    @Bind(R.id.doctor_hospital)
    TextView doctorHospital;
    @Bind(R.id.doctor_down_line_tv_sv)
    TextView doctorDownLineTvSv;
    @Bind(R.id.doctor_on_line_tv_sv)
    TextView doctorOnLineTvSv;
    @Bind(R.id.doctor_des_tv)
    TextView doctorDesTv;
    @Bind(R.id.fragment_doctor_detail_top_ll)
    LinearLayout fragmentDoctorDetailTopLl;
    @Bind(R.id.play_bg)
    ImageView playBg;
    @Bind(R.id.play_rl)
    RelativeLayout playRl;
    @Bind(R.id.speak_voice)
    ImageView speakVoice;
    @Bind(R.id.send_voice_length)
    TextView sendVoiceLength;
    @Bind(R.id.label_flow)
    FlowLayout labelFlow;
    @Bind(R.id.doctor_label_ll)
    LinearLayout doctorLabelLl;
    @Bind(R.id.doctor_case_list_rv)
    RecyclerView doctorCaseListRv;
    @Bind(R.id.doctor_case_list_ll)
    LinearLayout doctorCaseListLl;
    @Bind(R.id.fragment_doctor_detail_sv)
    ObservableScrollView doctorDetailSv;
    @Bind(R.id.doctor_down_line_tv_top)
    TextView doctorDownLineTvTop;
    @Bind(R.id.doctor_on_line_tv_top)
    TextView doctorOnLineTvTop;
    /**
     * Set only when a non-empty case list is bound; openCaseDetail dereferences it, so it must not
     * run before that.
     */
    CaseListAdapter caseAdapter;
    @Bind(R.id.doctor_sv_to_top_ll)
    LinearLayout doctorSvToTopLl;
    @Bind(R.id.play_voice_ll)
    LinearLayout playVoiceLl; //语音播放区域
    @Bind(R.id.doctor_top_sv)
    LinearLayout doctorTopSv;
    @Bind(R.id.no_network)
    FrameLayout noNetworkFl;
    @Bind(R.id.relink_btn)
    Button relinkBtn;


    /**
     * A value of 0 means not yet measured; it is read lazily from the top block's height on the
     * first scroll.
     */
    private int topOffset = 0; //判断标题显示的距离
    private boolean topVisible = false; //判断标题是否处于显示状态
    /**
     * Handed to the video screen and updated from its result, so reopening the video continues
     * from where playback stopped.
     */
    private int playPosition = 0; //视频播放位置
    /**
     * Set by setFollowed(true); while true, onScrollChanged2 never swaps the header bars.
     */
    private boolean locked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_detail;
    }

    @Override
    protected void initViews() {
        // presenter is dereferenced in onEnterAnimationEnd and onClick, so it must be injected
        // before those run.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("医生介绍");

        WidgetUtils.initRecyclerView(this.doctorCaseListRv);

        doctorDetailSv.setScrollViewListener(this);

        // Opened from a chat: both header bars are hidden here and onScrollChanged2 returns early,
        // so they stay hidden for the whole visit.
        if (getArguments().getBoolean("is_from_chat")) {
            doctorSvToTopLl.setVisibility(View.GONE);
            doctorTopSv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Loading waits for the enter animation to end; the relink button in onClick repeats these
        // same two calls.
        presenter.loadDoctorDetail(getArguments().getInt("doctorId"));
        presenter.loadPayStatus();
    }

    @Override
    public void showDoctor(final DoctorDetailInfo doctorDetailInfo) {
        // A previous onLoad may have swapped the scroll body for the no-network panel; this swaps
        // it back before binding.
        if (doctorDetailSv.getVisibility() == View.GONE) {
            doctorDetailSv.setVisibility(View.VISIBLE);
            noNetworkFl.setVisibility(View.GONE);
        }
        bindDoctor(doctorDetailInfo.data.doctor);
        bindVideo(doctorDetailInfo.data.video);
        bindCaseList(doctorDetailInfo.data.caseList);
    }

    @Override
    public void onLoad() {
        // Hides all content and shows the no-network panel, whose relink button triggers a new
        // load.
        doctorDetailSv.setVisibility(View.GONE);
        noNetworkFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFollowed(boolean followed) {
        // Following disables only the scroll-body consultation buttons and grays their icons; the
        // header copies keep their listeners, and the false branch changes only the lock flag.
        if (followed) {
            locked = true;
            doctorDownLineTvSv.setClickable(false);
            doctorOnLineTvSv.setClickable(false);

            TextViewUtils.setDrawableAndColor(context2, doctorDownLineTvSv, R.mipmap.down_line_gay, R.color.app_line);
            TextViewUtils.setDrawableAndColor(context2, doctorOnLineTvSv, R.mipmap.on_line_gay, R.color.app_line);
        } else {
            locked = false;
        }
    }

    /**
     * 绑定医生信息
     */
    private void bindDoctor(DoctorDetailInfo.Doctor doctor) {
        // A null doctor leaves the profile views as the layout defines them.
        if (doctor != null) {
            GlideImageLoader.loadCircleImage(context2, R.mipmap.default_iv, doctor.avatar, doctorPic);
            doctorName.setText(StringUtils.isEmpty(doctor.name) ? "" : doctor.name);
            // Empty fields fall back to blank text, except the title, which falls back to a fixed
            // default title.
            doctorTitle.setText(StringUtils.isEmpty(doctor.title) ? "主治医师" : doctor.title);
            doctorHospital.setText(StringUtils.isEmpty(doctor.hospital) ? "" : doctor.hospital);
            doctorDesTv.setText(StringUtils.isEmpty(doctor.introduction) ? "" : doctor.introduction);
            // The voice and label sections are only ever made visible here, each when its source
            // text is non-empty.
            if (!StringUtils.isEmpty(doctor.voiceUrl)) {
                playVoiceLl.setVisibility(View.VISIBLE);
                sendVoiceLength.setText(TimeUtils.formatDuration(doctor.voiceLength));
            }
            if (!StringUtils.isEmpty(doctor.goodSubject)) {
                doctorLabelLl.setVisibility(View.VISIBLE);
                showLabels(doctor.goodSubject);
            }
        }
    }


    /**
     * Accepts labels separated by ASCII or full-width commas, so "A，B,C" becomes three label views
     * A, B and C. Existing labels are removed first, so a second call replaces the labels rather
     * than appending. str must not be null.
     */
    public void showLabels(String str) {
        String stringAll = str;
        stringAll = stringAll.replace("，", ","); //replace返回的是一个新的string
        String[] splitString = stringAll.split(","); //获取标签的数组
        labelFlow.removeAllViews();
        // One params object is shared by all labels, giving each a 10dp top and right margin
        // inside the flow layout.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtils.dp2px(context2, 10F), ScreenUtils.dp2px(context2, 10F), 0);

        for (int i = 0; i < splitString.length; i++) {
            TextView tv = new TextView(context2);
            tv.setText(splitString[i]);
            tv.setTextColor(context2.getResources().getColor(R.color.txt_black_t2));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setPadding(ScreenUtils.dp2px(context2, 17F), ScreenUtils.dp2px(context2, 4F), ScreenUtils.dp2px(context2, 17F),
                    ScreenUtils.dp2px(context2, 4F));
            tv.setBackgroundResource(R.drawable.shape_label_gray);

            labelFlow.addView(tv, params);
        }
    }

    private void bindVideo(DoctorDetailInfo.Video video) {

        // Without a video the whole video block is hidden, so the play_rl click, which reads
        // video.url, is only reachable when a video was bound.
        if (video != null) {
            GlideImageLoader.loadImage(context2, R.mipmap.default_normal_iv, video.cover, playBg);
        } else {
            playRl.setVisibility(View.GONE);
        }
    }

    private void bindCaseList(List<CaseList> caseList) {
        // A null or empty list hides the whole case section; otherwise a divider is added and a
        // new adapter is set on the list.
        if (!CollectionUtils.isEmpty(caseList)) {
            WidgetUtils.addDivider(doctorCaseListRv, 15F, 0F);
            doctorCaseListRv.setAdapter(caseAdapter = new CaseListAdapter(getContext(), caseList,
                    DoctorDetailVoiceClickListener.create(this)));
            // 点击病例时打开病例详情
            caseAdapter.setItemPositionListener(DoctorDetailItemListener.create(this));
        } else {
            doctorCaseListLl.setVisibility(View.GONE);
        }
    }

    void openCaseDetail(int position) {
        // Skips positions beyond the adapter's data; the case id at the position selects which
        // detail screen opens.
        if (caseAdapter.getDataSize() > position) {
            start(CaseDetailFragment.newInstance(((CaseList) caseAdapter.getData().get(position)).id));
        }
    }

    @OnClick({R.id.doctor_down_line_tv_sv, R.id.doctor_on_line_tv_sv, R.id.play_rl, R.id.play_voice_ll,
            R.id.doctor_down_line_tv_top, R.id.doctor_on_line_tv_top, R.id.relink_btn})
    public void onClick(View view) {
        // Each sv/top pair of buttons does the same thing: down-line buttons open consultation
        // type 2, on-line buttons type 1.
        switch (view.getId()) {
            case R.id.doctor_down_line_tv_sv:
            case R.id.doctor_down_line_tv_top:
                openConsultation(2);
                break;
            case R.id.doctor_on_line_tv_sv:
            case R.id.doctor_on_line_tv_top:
                openConsultation(1);
                break;
            case R.id.play_rl:
                // Both playback branches read the detail data from presenter.onLoad() and do
                // nothing while it or its data is null.
                if (presenter.onLoad() != null && presenter.onLoad().data != null) {
                    Intent videoIntent = new Intent(context2, PlayerVideoActivity.class);
                    videoIntent.putExtra("videoPath", presenter.onLoad().data.video.url);
                    videoIntent.putExtra("currentPosition", playPosition);
                    // Request code 0 is what onActivityResult checks before picking up the
                    // returned playback position.
                    startActivityForResult(videoIntent, 0);
                }
                break;
            case R.id.play_voice_ll:
                if (presenter.onLoad() != null && presenter.onLoad().data != null) {
                    playVoice(presenter.onLoad().data.doctor.voiceUrl, speakVoice);
                }
                break;
            case R.id.relink_btn:
                presenter.loadDoctorDetail(getArguments().getInt("doctorId"));
                presenter.loadPayStatus();
                break;
        }
    }

    private void openConsultation(int consultationType) {
        if (IDRApplication.getInstance().isLogin()) {
            // Logged-in users go to assistant selection with this doctor's id and the chosen
            // consultation type; everyone else is sent to the login screen instead.
            start(SelectAssistantsFragment.newInstance(getArguments().getInt("doctorId"), consultationType, 2));
        } else {
            ActivityUtils.startActivity(context2, LoginMainActivity.class);
        }
    }

    public void playVoice(String voiceUrl, ImageView animationImage) {
        // Playback is delegated to VoicePlayer with the activity, presenter and the image to
        // animate; onSupportInvisible stops it when the fragment leaves the screen.
        VoicePlayer.requestAndPlay(getActivity(), presenter, voiceUrl, animationImage);
    }

    @Override
    public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (getArguments().getBoolean("is_from_chat")) {//从会话会话详情中过来的
            return;
        }


        // Measured lazily because the header height is only known after layout; if it still reads
        // 0 here, it is measured again on the next scroll.
        if (topOffset == 0) {
            topOffset = fragmentDoctorDetailTopLl.getHeight();
        }
        // For example, with a 300px top block, scrolling to y=320 shows doctorSvToTopLl and makes
        // doctorTopSv invisible, and scrolling back to y=150 reverses it. topVisible makes each
        // swap happen once per crossing rather than on every scroll event, and locked blocks both
        // directions.
        if (y >= topOffset && topVisible == false && locked == false) {
            doctorSvToTopLl.setVisibility(View.VISIBLE);
            doctorTopSv.setVisibility(View.INVISIBLE);
            topVisible = true;
        } else if (y < topOffset && topVisible == true && locked == false) {
            doctorSvToTopLl.setVisibility(View.INVISIBLE);
            doctorTopSv.setVisibility(View.VISIBLE);
            topVisible = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data updates the position; a cancelled or empty
        // result keeps the previous playPosition.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if(requestCode == 0){
                playPosition = data.getIntExtra("currentPosition",0);
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        VoicePlayer.stopVoice();
    }

    public static DoctorDetailFragment newInstance(int doctorId) {
        // Entry point for screens other than a chat; the header bars then follow scrolling.
        return newInstance(doctorId, false);
    }

    /**
     * The fragment must be created through one of these factories, because initData,
     * onEnterAnimationEnd, onClick and scroll handling all read getArguments() and would fail on a
     * fragment without arguments.
     */
    public static DoctorDetailFragment newInstance(int doctorId, boolean fromChat) {
        Bundle args = new Bundle();
        args.putInt("doctorId", doctorId);
        args.putBoolean("is_from_chat", fromChat);
        DoctorDetailFragment fragment = new DoctorDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
