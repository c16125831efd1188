/*
 * Shows one service's details and lets the user buy it or, once bought, request a refund.
 * initViews reads the launch extras, registers with EventBus and requests the detail; the success
 * callback stores the Service and calls bindServiceData, which fills the views and then calls
 * updateButtonState. The button label and the onClick branches test the same serviceState, payTime
 * and refund-period conditions, so the two must be changed together. A ServiceStateEvent updates
 * the state while the screen is open, a CloseEvent2 with close set finishes it, and onDestroy
 * undoes the EventBus registration.
 */
package cn.mivevex.customer.view.message;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ServiceFlowAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.eventbus.ServiceStateEvent;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.mode.ServiceDetailInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.v.PayServiceOrderActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 开通服务
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.tv_right_text_title)
    private TextView rightTitle;
    @ViewInject(R.id.name)
    private TextView nameText;
    @ViewInject(R.id.price)
    private TextView priceText;
    @ViewInject(R.id.descript)
    private TextView descriptionText;
    @ViewInject(R.id.doctor_header)
    private ImageView doctorHeader;
    @ViewInject(R.id.doctor_talk)
    private TextView doctorTalk;
    @ViewInject(R.id.lv)
    private InnerListView serviceListView;
    @ViewInject(R.id.buy_btn)
    private Button buyButton;

    /**
     * Null until the detail request succeeds; the buy click and the ServiceStateEvent handler do
     * nothing while it is null.
     */
    private Service service;
    private ApiClient serviceRequest;
    private ServiceFlowAdapter serviceFlowAdapter;
    private boolean isVisit;
    private int serviceId;
    /**
     * -1, which is also the default when the extra is missing, means not yet bought and the button
     * offers purchase; 5 shows a refunding label; 6, 7, 8 and 9 rule out a refund.
     */
    private int serviceState;
    /**
     * Payment time from the caller, checked with DateUtils.isWithinRefundPeriod; 0 when the extra
     * is absent.
     */
    private long payTime;

    @ViewInject(R.id.no_data_buy_service_view)
    private View noDataView;
    @ViewInject(R.id.no_data_iv)
    private ImageView noDataImage;
    @ViewInject(R.id.no_data_tv)
    private TextView  noDataText;


    /**
     * Discount in tenths of the full price: 10 keeps the full price, 8 charges 80 percent.
     */
    private int visitDiscount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_detail;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        backIcon.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        rightTitle.setVisibility(View.VISIBLE);

        isVisit = getIntent().getBooleanExtra("isVisit", false);
        serviceRequest = ApiClient.getInstance();
        serviceId = getIntent().getIntExtra("serviceid", -1);
        // Defaults to 10, so a caller that passes no discount gets the full price.
        visitDiscount = getIntent().getIntExtra("visitDiscount", 10);
        serviceState = getIntent().getIntExtra("serviceState", -1);
        payTime = getIntent().getLongExtra("payTime", 0);

        noDataImage.setImageResource(R.mipmap.no_data_buy_service);
        noDataText.setText("暂无用户购买服务");
        backIcon.setText("医生介绍");
        backIcon.setTextColor(getResources().getColor(R.color.follow_up_black_text));

        // Without an id no request is made, the views stay unbound and the button keeps whatever
        // the layout gives it.
        if(serviceId != -1) {
            serviceRequest.getServiceDetail(this, serviceId, ServiceDetailInfo.class,true, new DataCallback() {

                @Override
                public void onSuccess(Object response) {
                    service = ((ServiceDetailInfo) response).data.serviceDetail;
                    if(service != null) {
                        // On a follow-up visit the promotion flag is cleared on the loaded service
                        // before binding, so the Service later handed to the pay screen carries it
                        // as false.
                        if(isVisit) {
                            service.setIsPromotion(false);
                        }
                        rightTitle.setText("已接诊" + service.getSoldCount() + "人");
                        bindServiceData();
                    }
                }

                // Failures are ignored and the views stay unbound.
                @Override
                public void onFailure(String reason) {

                }
            });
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

    public void onEventMainThread(ServiceStateEvent event) {
        // Events that arrive before the detail has loaded are dropped, not stored, so
        // bindServiceData then works from the state in the launch extras.
        if(service != null) {
            this.serviceState = event.serviceState;
            updateButtonState();
        }
    }

    private void bindServiceData(){
        nameText.setText(service.getName());
        // Price times discount over ten, e.g. price 200 with visitDiscount 8 gives 200 × 0.8 =
        // 160.0 before StringUtils.formatPrice.
        priceText.setText("￥"+ StringUtils.formatPrice(service.getPrice() * (visitDiscount * 1.0 / 10.0)));
        descriptionText.setText(service.getIntroduction());
        ImageUtils.display(R.mipmap.message_default_icon, service.getDoctor().getAvatar(), doctorHeader);
        if(!StringUtils.isEmpty(service.getMonolog())) {
            doctorTalk.setText(service.getMonolog());
        }else {
            doctorTalk.setText("");
        }

        serviceListView.setEmptyView(noDataView);
        // The adapter is built only on the first bind; a later bind keeps the first flow list.
        if(serviceFlowAdapter == null){
            serviceFlowAdapter = new ServiceFlowAdapter(this, service.getServiceFlowList());
            serviceListView.setAdapter(serviceFlowAdapter);
        }
        updateButtonState();
    }

    /**
     * 设置按钮状态和文本
     */
    private void updateButtonState() {
        // Not bought: the button offers purchase but is shown only when the service is marked
        // sold, and hidden while the service is still null.
        if(serviceState == -1) {
            setBottomButton("购买服务", R.color.follow_up_important_btn);
            updateBuyButtonVisibility();
        }else {
            buyButton.setVisibility(View.VISIBLE);
            if(serviceState == 5) {
                setBottomButton("退款中...", R.color.service_button_state);
            }else {
                // A refund is offered only inside the refund period and when the state is not 6,
                // 7, 8 or 9; otherwise the button falls back to purchase. onClick tests the same
                // condition.
                if (DateUtils.isWithinRefundPeriod(payTime) && serviceState != 8 && serviceState != 9 && serviceState != 6 && serviceState != 7) {
                    setBottomButton("申请退款", R.color.service_button_state);
                }else {
                    setBottomButton("购买服务", R.color.follow_up_important_btn);
                    updateBuyButtonVisibility();
                }
            }
        }
    }

    private void updateBuyButtonVisibility() {
        if(service == null || !service.isSold()) {
            buyButton.setVisibility(View.GONE);
        }else {
            buyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置按钮状态和文本
     */
    public void setBottomButton( String text, int background) {

        buyButton.setText(text);
        buyButton.setBackgroundResource(background);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**购买服务**/
            case R.id.buy_btn: {
                if(service != null) {
                    // Mirrors updateButtonState, so the tap does what the current label says.
                    if(serviceState == -1) {
                        this.openPayActivity();
                    }else{
                        if(serviceState == 5) {
                            // While a refund is in progress the tap only re-applies the refunding
                            // label.
                            setBottomButton("退款中...",R.color.service_button_state);
                        }else{
                            if (DateUtils.isWithinRefundPeriod(payTime) && serviceState != 8 && serviceState != 9 && serviceState != 6 && serviceState != 7) {
                                Intent intent2 = new Intent(this, RefundActivity.class);
                                // serviceRecordId and price come from this screen's own launch
                                // extras, not from the loaded service.
                                intent2.putExtra("serviceRecordId", getIntent().getIntExtra("serviceRecordId", -1));
                                intent2.putExtra("serviceName", service.getName());
                                intent2.putExtra("serviceIcon", service.getIcon());
                                intent2.putExtra("price", getIntent().getDoubleExtra("price", 0.0));
                                intent2.putExtra("doctorId", service.getDoctor().getDoctorId());
                                startActivity(intent2);
                            } else {
                                this.openPayActivity();
                            }
                        }
                    }
                }
                break;
            }
            /**返回**/
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    /**
     * Hands the loaded Service, the discount and the caller's solution_id (0 when absent) to the
     * pay screen.
     */
    private void openPayActivity() {
        Intent intent = new Intent(this,PayServiceOrderActivity.class);
        intent.putExtra("service",service);
        intent.putExtra("visitDiscount", visitDiscount);
        intent.putExtra("solution_id", getIntent().getIntExtra("solution_id",0));
        startActivity(intent);
    }
}
