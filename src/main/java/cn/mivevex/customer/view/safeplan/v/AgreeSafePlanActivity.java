/*
 * Shows the agreement page: the back icon closes it, and agreeing opens PaySafePlanActivity with
 * the same planApplicationId int extra this page was started with. The page listens on EventBus
 * from view setup until onDestroy, so it closes itself once a payment-finish event reports
 * success.
 */
package cn.mivevex.customer.view.safeplan.v;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.PaySafePlanOrderFinishEvent;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.v.PaySafePlanActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 同意协议页面
 */
public class AgreeSafePlanActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title)
    TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agree_safe_plan;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        super.initViews();
        titleView.setText("");
        int[] btns = new int[] {
                R.id.tv_back_icon,
                R.id.txt_agree
        };
        for (int id : btns) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.txt_agree:
                goToPay();
                break;
            default:
                break;

        }

    }

    private void goToPay() {
        Intent intent = new Intent(this, PaySafePlanActivity.class);
        // The id is only passed along; if the launching intent had no such extra, 0 is sent.
        intent.putExtra("planApplicationId", getIntent().getIntExtra("planApplicationId", 0));
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread. A failed payment leaves this page open.
     */
    public void onEventMainThread(PaySafePlanOrderFinishEvent event) {
        if (event.isPaySuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in initViews. Without it the bus would keep a reference
        // to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
