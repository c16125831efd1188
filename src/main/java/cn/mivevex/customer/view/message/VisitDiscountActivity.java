/*
 * Shows follow-up visit advice: how many days of medication until the next visit, its approximate
 * date, and the discount for buying a service. initData reads the values from the launch extras
 * and updateViews formats them. The buy button opens ServiceDetailActivity with the discount and
 * ids forwarded. The screen registers with EventBus so a CloseEvent2 with close set can finish it,
 * and unregisters in onDestroy.
 */
package cn.mivevex.customer.view.message;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 复诊建议
 */
public class VisitDiscountActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;

    @ViewInject(R.id.activity_visit_discount_empty)
    private TextView emptyText;
    @ViewInject(R.id.activity_visit_discount_day)
    private TextView dayText;
    @ViewInject(R.id.activity_visit_discount_time)
    private TextView timeText;
    @ViewInject(R.id.activity_visit_discount_count)
    private TextView countText;
    @ViewInject(R.id.activity_visit_discount_buy_service)
    private TextView buyServiceButton;


    private long visitTime;
    private int visitDiscount;
    private long solutionCreateTime;
    private int flowState;
    /**
     * Days subtracted for delivery; stays 3 unless the app config supplies logisticTime.
     */
    private int logisticDays = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_discount;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        titleText.setText("复诊建议");
        backIcon.setText("问诊详情");
        backIcon.setOnClickListener(this);
        buyServiceButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        flowState = getIntent().getIntExtra("flowState", 1);
        // For flowState 1 or 2 (1 is also the default) only the empty message appears and none of
        // the advice values are read.
        if(flowState == 1 || flowState == 2) {
            emptyText.setVisibility(View.VISIBLE);
        }else {
            emptyText.setVisibility(View.GONE);
            visitTime = getIntent().getLongExtra("visitTime",0);
            visitDiscount = getIntent().getIntExtra("visitDiscount",10);
            solutionCreateTime = getIntent().getLongExtra("solutionCreateTime",0);
            updateViews();
        }
    }

    private void updateViews() {
        if(PreferenceUtils.getAppConfig(this) != null) {
            logisticDays = PreferenceUtils.getAppConfig(this).logisticTime;
        }
        // A visitTime of 0 means no visit is set, and both fields show "无".
        if(visitTime == 0) {
            dayText.setText("无");
            timeText.setText("无");
        }else {
            // Milliseconds from solution creation to the visit, divided by 86,400,000 per day and
            // rounded by adding 0.5 before the int cast, minus the logistic days. E.g. a 10-day
            // gap with 3 logistic days gives "用药7天后".
            dayText.setText("用药" + (((int) (((float) (visitTime - solutionCreateTime)) * 1.0F / 8.64E7F + 0.5) - logisticDays)) + "天后");
            timeText.setText("约" + DateUtils.formatDate(visitTime));
        }
        // Discount in tenths: 0 shows free, 10 shows no discount, and any other value shows the
        // number with 折 in two colours.
        if(visitDiscount == 0) {
            countText.setText("免费");
            countText.setTextColor(getResources().getColor(R.color.follow_up_black_tp_text));
        }else if(visitDiscount == 10) {
            countText.setText("不打折");
            countText.setTextColor(getResources().getColor(R.color.follow_up_black_tp_text));
        }else {
            countText.setText(Html.fromHtml("<font color='#b55646'>" + visitDiscount + "</font><font color='#9f9997'>折</font>"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**返回**/
            case R.id.tv_back_icon:
                finish();
                break;
            /**购买服务**/
            case R.id.activity_visit_discount_buy_service:
                Intent intent1 = new Intent(this, ServiceDetailActivity.class);
                intent1.putExtra("serviceid", getIntent().getIntExtra("serviceid", 0));
                intent1.putExtra("visitDiscount", getIntent().getIntExtra("visitDiscount", 10));
                intent1.putExtra("solution_id", getIntent().getIntExtra("solution_id", 0));
                // serviceState and payTime are not forwarded, so ServiceDetailActivity starts at
                // -1 and offers purchase.
                intent1.putExtra("isVisit", getIntent().getBooleanExtra("isVisit", false));
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(CloseEvent2 event) {
        if(event.close) {
            finish();
        }
    }
}
