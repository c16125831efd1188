/*
 * Shows one recommended case as a message thread and lets the user open a chat with that case's
 * doctor. initView reads the case id from the Intent and a cached case-over message from
 * preferences, then requests the case messages once. On success it builds the adapter from the
 * messages, doctor, customer avatar and that message, and fills in the hospital line. The response
 * is kept in caseInfo, and the chat bar acts only after it is set.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.GoodCaseCommunicationAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.FirstComeInfo;
import cn.mivevex.customer.mode.RecommendCaseMsgListInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 推荐疾病的精品案例
 */
public class GoodCaseDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.lv)
    private ListView listView;
    @ViewInject(R.id.activity_good_case_detail_rl)
    private RelativeLayout chatLayout;
    @ViewInject(R.id.doctor_hospital)
    private TextView hospitalView;
    private GoodCaseCommunicationAdapter adapter;
    private int recommendCaseId;
    /**
     * Null until the request succeeds. The chat click handler checks it first.
     */
    private RecommendCaseMsgListInfo caseInfo;
    /**
     * Passed to the adapter, and replaced only when the cached data holds a non-empty message.
     */
    private String caseOverMsg = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_case_detail;
    }

    @Override
    protected void initView() {
        titleView.setText("精品医案");
        // -1 marks a missing extra. In that case no request is made, so the list stays empty and
        // tapping the chat bar does nothing.
        recommendCaseId = getIntent().getIntExtra("recommendCaseId", -1);
        // The cached JSON is read before the request is sent, because the adapter receives
        // caseOverMsg when it is created.
        if (!StringUtils.isEmpty(PreferenceUtils.getString(this, "firstShowData", ""))) {
            FirstComeInfo sInfo = new Gson().fromJson(PreferenceUtils.getString(this, "firstShowData", ""), FirstComeInfo.class);
            if (sInfo != null && !StringUtils.isEmpty(sInfo.data.first.caseOverMsg)) {
                caseOverMsg = sInfo.data.first.caseOverMsg;
            }
        }

        if (recommendCaseId != -1) {
            ApiClient.getInstance().getRecommendCaseMessages(this, recommendCaseId, RecommendCaseMsgListInfo.class, true, new DataCallback() {
                @Override
                public void onSuccess(Object data) {
                    caseInfo = (RecommendCaseMsgListInfo) data;
                    // The adapter is built only once, from the first successful response. There is
                    // no refresh path, so later data would not reach it.
                    if (adapter == null) {
                        adapter = new GoodCaseCommunicationAdapter(GoodCaseDetailActivity.this, caseInfo.getData().getMessageList(), caseInfo.getData().getDoctor(), caseInfo.getData().getCustomerAvatar(), caseOverMsg);
                        listView.setAdapter(adapter);
                    }
                    if (caseInfo.getData().getDoctor()!=null && !StringUtils.isEmpty(caseInfo.getData().getDoctor().getHospital())) {
                        // Shown only when there is a doctor with a non-empty hospital. The text
                        // comes from GenderFormatter.formatHospital, which also receives the
                        // hospital audit state.
                        hospitalView.setText(GenderFormatter.formatHospital(caseInfo.getData().getDoctor().getHospitalAuditState(), caseInfo.getData().getDoctor().getHospital()));
                    }
                }

                // On failure the screen stays as laid out, and caseInfo remains null.
                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }

        backIcon.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.activity_good_case_detail_rl:
                // Every level of the response is checked, so a tap before loading finishes, or
                // after a failed load, is ignored.
                if (caseInfo != null && caseInfo.getData() != null && caseInfo.getData().getDoctor() != null) {
                    Intent intent = new Intent(this, CustomerChatActivity.class);
                    intent.putExtra("chatId", caseInfo.getData().getDoctor().getDoctorId());
                    intent.putExtra("chatName", caseInfo.getData().getDoctor().getName());
                    intent.putExtra("chatAvatar", caseInfo.getData().getDoctor().getAvatar());
                    intent.putExtra("chatType", 2);
                    intent.putExtra("gType", 1);
                    startActivity(intent);
                }
                break;
        }
    }

}
