/*
 * Shows a case as a header plus a list of extended entries, and offers a button to book a visit.
 * initData asks the presenter for the case and the weekly availability, then builds the adapter
 * and header; results come back through showCaseDoctor, showWeekly and showGroup. Taps on header
 * images, text, positions and doctors open image viewers or solution and doctor detail fragments,
 * and voice entries play through VoicePlayer. When the fragment is opened from chat, no footer is
 * added and the booking button is hidden.
 */
package cn.mivevex.customer.module.message.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CaseDetailAdapter;
import cn.mivevex.customer.adapter.viewholder.CaseDetailHeaderView;
import cn.mivevex.customer.adapter.viewholder.CaseFooterViewHolder;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.module.auth.view.LoginMainActivity;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.common.v.ShowImageFragment;
import cn.mivevex.customer.module.home.m.Weekly;
import cn.mivevex.customer.module.message.m.CaseInfo;
import cn.mivevex.customer.module.message.m.CreateGroupInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.module.message.presenter.CasePresenter;
import cn.mivevex.customer.module.message.contract.ProfileContract;
import cn.mivevex.customer.preference.VoicePlayer;

import com.pelnevel.core.util.BusProvider;
import com.pelnevel.core.util.IntentUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;

/**
 * 文 件 名: CaseDetailFragment
 * 描    述: 案例详情
 */
public class CaseDetailFragment extends BaseTitleFragment<CasePresenter> implements ProfileContract.Presenter {

    @Bind(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;
    @Bind(R.id.order_treat_btn)
    Button mOrderTreatBtn;
    /**
     * Created in initData and read by the listener callbacks and showCaseDoctor, so those rely on
     * initData having run.
     */
    CaseDetailHeaderView headerView;
    CaseDetailAdapter adapter;

    public static CaseDetailFragment newInstance(int caseId) {
        return newInstance(caseId, false);
    }

    /**
     * The single-argument overload passes false for is_from_chat.
     */
    public static CaseDetailFragment newInstance(int caseId, boolean isFromChat) {
        Bundle bundle = new Bundle();
        bundle.putInt("caseId", caseId);
        bundle.putBoolean("is_from_chat", isFromChat);
        CaseDetailFragment fragment = new CaseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_detail;
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // Both loads are requested before the adapter and header below are created, and
        // showCaseDoctor uses both of them.
        presenter.loadCase(getArguments().getInt("caseId"));
        presenter.loadWeekly();
        mTitleTv.setText("案例详情");
        boolean isFromChat = getArguments().getBoolean("is_from_chat");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter = new CaseDetailAdapter(getContext(), isFromChat));
        headerView = new CaseDetailHeaderView(getContext());
        adapter.addHeader(headerView);
        if (!isFromChat)
            adapter.addFooter(new CaseFooterViewHolder());
        else {
            // Posting defers setFromChat until the recycler view's message queue runs it, after
            // the rest of initData has finished.
            mRecyclerView.post(CaseDetailToggleRunnable.create(this, isFromChat));
            // In this branch isFromChat is true, so the button is set to GONE.
            mOrderTreatBtn.setVisibility(isFromChat ? View.GONE : View.VISIBLE);
        }
        setupListeners();
    }

    void toggleView(boolean isFromChat) {
        headerView.setFromChat(isFromChat);
    }

    private void setupListeners() {
        headerView.setImageClickListener(CaseDetailImageClickListener.create(this));
        headerView.setClickListener(view -> {
            // The doctor id is read from the clicked view's tag, and an id of 0 or below opens
            // nothing.
            int doctorId = (Integer) view.getTag();
            if (doctorId > 0) {
                start(DoctorDetailFragment.newInstance(doctorId));
            }
        });
        adapter.setTextSelectListener(CaseDetailTextSelectListener.create(this));
        adapter.setPositionSelectListener(CaseDetailPositionSelectListener.create(this));
        // Voice started here is stopped in onDestroy.
        adapter.setImageLoadListener(CaseDetailImageLoadListener.create(this));
    }

    void onImageClick(ArrayList<String> images, int position) {
        start(ShowImageFragment.newInstance(images, position));
    }

    void onTextSelected(String url) {
        // 图片属于头部图片列表时可左右翻看整组图片
        if (headerView != null && headerView.getImageUrls().indexOf(url) >= 0) {
            int index = headerView.getImageUrls().indexOf(url);
            start(ShowImageFragment.newInstance((ArrayList<String>) headerView.getImageUrls(), index));
        } else {
            start(ShowImageFragment.newInstance(url));
        }
    }

    void onPositionSelected(int solutionId) {
        start(SolutionDetailFragment.newInstance(solutionId));
    }

    void onImageLoad(String voiceUrl, ImageView imageView) {
        VoicePlayer.requestAndPlay(getActivity(), presenter, voiceUrl, imageView);
    }

    @OnClick({R.id.order_treat_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_treat_btn://预约就诊
                // Booking requires a login. A logged-out user is sent to the login activity and no
                // group is created.
                if (IDRApplication.getInstance().isLogin()) presenter.createGroup();
                else IntentUtils.startActivity(context2, LoginMainActivity.class);
                break;
        }
    }

    @Override
    public void showCaseDoctor(CaseInfo data, DoctorDetailInfo.Doctor doctor) {
        // Entries are appended to whatever the adapter already holds, and the header then gets the
        // case and doctor.
        adapter.addAll(data.data.caseExtendList);
        headerView.setCaseInfo(data, doctor);
    }

    @Override
    public void showGroup(CreateGroupInfo.Group group) {
        // Navigation to the chat is posted as a StartBrotherEvent on the bus, not started from
        // this fragment, so the event's subscriber opens ChatGroupFragment.
        BusProvider.getInstance().post(new StartBrotherEvent(ChatGroupFragment.newInstance(group.id, group.name)));
    }

    @Override
    public void showWeekly(Weekly weekly) {
        // When pay is disabled, the button is disabled and greyed, and its label gets a second
        // line showing the pause window: with startTime "09:00" and endTime "18:00" it reads
        // "预约就诊\n09:00-18:00暂停问诊".
        if (weekly.isDisablePay) {
            mOrderTreatBtn.setEnabled(false);
            mOrderTreatBtn.setTextColor(getResources().getColor(R.color.txt_black_light_t3));
            mOrderTreatBtn.setText("预约就诊\n" + weekly.startTime + "-" + weekly.endTime + "暂停问诊");
        } else {
            mOrderTreatBtn.setEnabled(true);
            mOrderTreatBtn.setTextColor(getResources().getColor(R.color.white));
            mOrderTreatBtn.setText("预约就诊");
        }
    }

    @Override
    public void onDestroy() {
        // Voice playback is stopped before the base onDestroy runs.
        VoicePlayer.stopVoice();
        super.onDestroy();
    }
}
