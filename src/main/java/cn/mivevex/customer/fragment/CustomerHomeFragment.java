/*
 * Builds the customer home screen: a banner header above an expandable list of doctor skill
 * groups, plus shortcut items for inquiry, daily health, the attending doctor and discounted
 * revisits. Banner and notice content come from JSON cached in preferences, and the skill groups
 * come from a network request whose callback installs the list adapter. loadHomeData writes to
 * bannerView, which initView assigns, so initView must run before initData. Tapping a skill
 * group's button and tapping the inquiry button both go through openInquiry. That method first
 * asks the server whether a pooled case already exists, then opens either the waiting screen or
 * the inquiry options. Most click handlers read the user's plan and doctor state from the
 * application-wide user info at click time.
 */
package cn.mivevex.customer.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorSkillsExpandableAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.dialog.HomeOtherDialog;
import cn.mivevex.customer.mode.DoctorSkillInfo;
import cn.mivevex.customer.mode.ExistPoolCaseInfo;
import cn.mivevex.customer.mode.FirstComeInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.util.DataPreloader;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.EmptyActivity;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.common.InquiryOptionsActivity;
import cn.mivevex.customer.view.home.DRDailyHealthActivity;
import cn.mivevex.customer.view.home.DoctorSkillListActivity;
import cn.mivevex.customer.view.home.HasPurchasedServiceActivity;
import cn.mivevex.customer.view.home.TakeDrugDiscountPlanActivity;
import cn.mivevex.customer.view.home.TakeDrugRecordActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;
import cn.mivevex.customer.view.widget.AnimatedExpandableListView;
import cn.mivevex.customer.view.widget.BannerView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerHomeFragment extends BaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Filled only by a successful skills request and stays null until then; openInquiry,
     * onChildClick and trackGroupClick all index into it by group position.
     */
    private List<DoctorSkillInfo.DoctorSkills> doctorSkills;

    @ViewInject(R.id.fragment_customer_home_elv)
    private AnimatedExpandableListView skillListView;
    @ViewInject(R.id.inquiry_desc_tv)
    private TextView inquiryDescTv;
    @ViewInject(R.id.item_daily_health_tv)
    private TextView dailyHealthTv;
    /**
     * Comes from the header layout, not the fragment layout, and is null until initView runs.
     */
    private BannerView bannerView;

    private HomeOtherDialog homeOtherDialog;
    private List<FirstComeInfo.BannerList> bannerList;
    private String defaultBannerPicture = "drawable://2130903165";
    /**
     * Holds the index of the single expanded group, or -1 when every group is collapsed;
     * onGroupClick keeps at most one group open.
     */
    private int selectedGroup = -1;

    private ExistPoolCaseInfo.Data existPoolCase;
    private UserInfo.Customer.PlanInfo planInfo;

    @Override
    protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
        return (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_customer_home, null);
    }

    @Override
    protected void initView() {
        // 头部
        View bannerView = View.inflate(getActivity(), R.layout.header_customer_home_lv, null);
        // Injects annotated fields against the header view, so fields whose ids live in the header
        // layout are found there.
        ViewUtils.inject(this, bannerView);
        this.bannerView = (BannerView) bannerView.findViewById(R.id.banner);
        // Added here, before initData's callback sets the adapter; older platform versions reject
        // headers added after setAdapter.
        skillListView.addHeaderView(bannerView);

        skillListView.setOnChildClickListener(this);
        skillListView.setOnGroupClickListener(this);
    }

    @Override
    protected void initData() {
        loadHomeData();

        ApiClient.getInstance().getDoctorSkills(getActivity(), DoctorSkillInfo.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                doctorSkills = ((DoctorSkillInfo) result).getData().getDoctorSkills();

                // An empty or missing skill list leaves the list without an adapter, so only the
                // header shows; a failed request is likewise ignored.
                if(doctorSkills != null && doctorSkills.size() > 0){
                    skillListView.setAdapter(new DoctorSkillsExpandableAdapter(getActivity(), doctorSkills,
                            new DoctorSkillsExpandableAdapter.OnClickSkillListener() {
                                @Override
                                public void clickSkill(int groupPosition) {
                                    // processType 1 carries the tapped group's options into the
                                    // inquiry flow.
                                    openInquiry(1, groupPosition);
                                }
                            }));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });

        DataPreloader.preload(getActivity(), 3);
        refreshPlanEntry();
    }

    private void refreshPlanEntry(){
        // Reads the plan from the application's cached user info; this chain assumes user info,
        // data and customer are all present.
        planInfo = IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo;
        // Only an enabled plan swaps the label and icon; otherwise the layout's default text and
        // drawable stay.
        if(planInfo != null && planInfo.planEnable){
            // 已开通计划
            dailyHealthTv.setText("安康保障计划");
            Drawable icon = getResources().getDrawable(R.mipmap.home_safe_plan);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has zero size.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            dailyHealthTv.setCompoundDrawables(icon, null, null, null);
        }
    }

    private void loadHomeData() {
        // An empty string, the default when nothing is cached, takes the else branch and shows
        // only the default banner.
        String content = PreferenceUtils.getString(getActivity(), "firstShowData", "");
        if (!StringUtils.isEmpty(content)) {//当有数据时候读取数据
            FirstComeInfo firstComeInfo = new Gson().fromJson(content, FirstComeInfo.class);
            FirstComeInfo.First first = firstComeInfo.data.first;
            List<FirstComeInfo.InformList> informLists = first.informList;

            // check if customer has some inform need to show
            if (informLists != null && informLists.size() > 0) {
                for (int i = 0; i < informLists.size(); i++) {
                    // The stored id is re-read on every pass, so each shown notice raises the bar
                    // for the next one; with 5 stored and ids [7, 6], 7 is shown and stored, then
                    // 6 is skipped, while [6, 7] shows both.
                    int notifyId = PreferenceUtils.getInt(getActivity(), "SYSTEMNOTIFYID", -1);
                    if (informLists.get(i).id > notifyId) {
                        PreferenceUtils.putInt(getActivity(), "SYSTEMNOTIFYID", informLists.get(i).id);
                        showInform(informLists.get(i));
                    }
                }
            }

            bannerList = first.bannerList;
            // A missing or empty banner list is replaced by one default banner, so setBanner
            // always receives at least one entry.
            if (bannerList == null || bannerList.size() == 0) {
                bannerList = new ArrayList<>();
                FirstComeInfo homeData = new FirstComeInfo();
                // BannerList is an inner class, so it needs an enclosing FirstComeInfo instance to
                // be created.
                FirstComeInfo.BannerList defaultBanner = homeData.new BannerList();
                defaultBanner.setPicture(defaultBannerPicture);
                bannerList.add(defaultBanner);
            }

            // A null hint clears the text instead of showing "null".
            inquiryDescTv.setText(first.quickInquiryHint == null ? "" :first.quickInquiryHint);

        } else {
            bannerList = new ArrayList<>();
            FirstComeInfo homeData = new FirstComeInfo();
            FirstComeInfo.BannerList defaultBanner = homeData.new BannerList();
            defaultBanner.setPicture(defaultBannerPicture);
            bannerList.add(defaultBanner);
        }

        // Both branches leave bannerList non-null and non-empty at this point.
        bannerView.setBanner(bannerList);
    }

    private void showInform(FirstComeInfo.InformList informList) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), informList.title, null);
        // The notice dialog offers a single button, and its body is the notice content.
        dialog.setSingleButton();
        dialog.setContent(informList.content);
        dialog.show();
    }

    @Override
    @OnClick({R.id.home_others_iv, R.id.item_daily_health, R.id.item_attending_doctor, R.id.item_inquiry_ib, R.id.item_re_visit_discount})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_others_iv:
                //显示其他对话框
                if (null == homeOtherDialog) {
                    homeOtherDialog = new HomeOtherDialog();
                }

                if (!homeOtherDialog.isShowing()) {
                    homeOtherDialog.show(getFragmentManager(), HomeOtherDialog.class.getSimpleName());
                }

                break;
            case R.id.item_inquiry_ib:
                MobclickAgent.onEvent(getActivity(), "Free_Inquiry");
                openInquiry(2, -1);
                break;
            case R.id.item_daily_health:
                // Re-read at click time so plan changes since refreshPlanEntry are honoured.
                planInfo = IDRApplication.getInstance().getUserInfo().getData().getCustomer().planInfo;
                if(planInfo != null && planInfo.planEnable){
                    // Flow state 0 opens the plan-joining web page; any other state, and a missing
                    // or disabled plan, open the daily health screen.
                    if(planInfo.planFlowState == 0){
                        WebViewActivity.start(getContext(), "http://www.health-app.example/html/plan/joinPlan.html", "保障计划", 1);
                    }else {
                        DRDailyHealthActivity.start(getContext());
                    }
                }else {
                    DRDailyHealthActivity.start(getContext());
                }
                break;
            case R.id.item_attending_doctor:
                // Without cached user info or a customer, the tap is silently ignored.
                if(IDRApplication.getInstance().getUserInfo() == null || IDRApplication.getInstance().getUserInfo().getData().getCustomer() == null){
                    return;
                }
                int chiefDoctorId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getChiefDoctorId();
                if (chiefDoctorId == 0) {//没有主治医生
                    // A chief doctor id of 0 shows the placeholder screen instead of a chat.
                    ActivityUtils.startActivity(getActivity(), EmptyActivity.class);
                } else {
                    // The customer id comes from preferences and falls back to 0 when none is
                    // stored.
                    ChatLauncher.startChat(getActivity(),
                            PreferenceUtils.getInt(getActivity(), "customerId", 0),
                            chiefDoctorId,
                            2, 1,
                            CustomerChatActivity.class,
                            ChatCache.getInstance(IDRApplication.getInstance().getApplication()));//去主治医生对话框
                }
                break;
            case R.id.item_re_visit_discount:
                //平台优惠复诊
                if(IDRApplication.getInstance().getUserInfo() == null || IDRApplication.getInstance().getUserInfo().getData().getCustomer() == null){
                    return;
                }

                UserInfo.Customer customer = IDRApplication.getInstance().getUserInfo().getData().getCustomer();

                if (customer.getChiefDoctorId() == 0) {//客户没有主治医生，就先去领优惠差领取页面
                    TakeDrugDiscountPlanActivity.start(getActivity(), "复诊领优惠", false);
                } else {
                    // Record states 1 and 2 open the medicine record; any other value opens the
                    // purchased-service screen.
                    switch (customer.getTakeMedicineRecordState()) {
                        case 1:
                        case 2:
                            TakeDrugRecordActivity.start(getActivity());
                            break;
                        default:
                            HasPurchasedServiceActivity.start(getActivity());
                            break;
                    }
                }
                break;
        }
    }

    /**
     * @param processType 1,表示从擅长分组进入，会携带该分组的选项；
     *                    2,表示从问诊按钮进入。
     */
    private void openInquiry(final int processType, final int groupPosition) {
        ApiClient.getInstance().checkExistPoolCase(getActivity(), true, ExistPoolCaseInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                existPoolCase = ((ExistPoolCaseInfo) result).getData();

                // If a case already exists, the user is sent to the waiting screen with that
                // case's doctors and mirror id, and no new inquiry is started.
                if (existPoolCase.isExistCase()) {
                    Intent intent = new Intent(getActivity(), WaitAdmissionsActivity.class);
                    intent.putExtra("doctorList", existPoolCase.getDoctorList());
                    intent.putExtra("caseMirrorId", existPoolCase.getCaseMirrorId());
                    startActivity(intent);
                } else {
                    if (processType == 2) {
                        ActivityUtils.startActivity(getActivity(), InquiryOptionsActivity.class);
                    } else if (processType == 1) {
                        Intent intent = new Intent(getActivity(), InquiryOptionsActivity.class);
                        // Relies on doctorSkills being loaded and groupPosition being in range;
                        // the adapter callback that passes processType 1 only exists once the list
                        // was set.
                        intent.putExtra("optionList", doctorSkills.get(groupPosition).getOptions());
                        startActivity(intent);
                    }

                    // The stored wait time is reset to zero only when a fresh inquiry starts, not
                    // when an existing case is resumed.
                    PreferenceUtils.putValue(getActivity(), "inquiry_wait_time", 0l);
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        // Indexes doctorSkills directly; child clicks can only happen after the adapter has been
        // set from a non-empty list.
        DoctorSkillInfo.Options option = doctorSkills.get(groupPosition).getOptions().get(childPosition);

        Intent intent = new Intent(getActivity(), DoctorSkillListActivity.class);
        intent.putExtra("optionName", option.getName());
        intent.putExtra("optionId", option.getOptionId());
        startActivity(intent);

        trackOptionClick(option);

        // Returning false reports the click as unhandled to the list.
        return false;
    }

    private void trackOptionClick(DoctorSkillInfo.Options option) {
        // A null option sends no analytics event.
        if (option != null) {
            String optionName = option.getName();
            HashMap<String, String> userclick = new HashMap<>();
            userclick.put("option", optionName);
            MobclickAgent.onEvent(getActivity(), "GOOD_At_Option", userclick);
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
        // With nothing open, tapping group 2 expands it and sets selectedGroup to 2. Tapping 2
        // again collapses it and resets to -1. Tapping 4 while 2 is open collapses 2 without
        // animation and expands 4 with animation. The group event is recorded only in the first
        // case.
        if (selectedGroup == -1) {
            skillListView.expandGroupAnimated(groupPosition);
            skillListView.setSelectedGroup(groupPosition);
            selectedGroup = groupPosition;
            trackGroupClick(groupPosition);
        } else if (selectedGroup == groupPosition) {
            skillListView.collapseGroupAnimated(selectedGroup);
            selectedGroup = -1;
        } else {
            skillListView.collapseGroup(selectedGroup);
            skillListView.expandGroupAnimated(groupPosition);
            skillListView.setSelectedGroup(groupPosition);
            selectedGroup = groupPosition;
        }

        // Returning true consumes the click, so the list's default expand and collapse does not
        // also run on top of the animated one.
        return true;
    }

    private void trackGroupClick(int groupPosition) {

        // Guards the index because a group click can arrive before or without a loaded skill list.
        if (doctorSkills != null && doctorSkills.size() > groupPosition
                && doctorSkills.get(groupPosition) != null) {
            String groupName = doctorSkills.get(groupPosition).getName();
            HashMap<String, String> userclick = new HashMap<>();
            userclick.put("group", groupName);
            MobclickAgent.onEvent(getActivity(), "GOOD_At_Group", userclick);
        }
    }
}
