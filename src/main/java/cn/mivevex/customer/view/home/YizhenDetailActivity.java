/*
 * Shows one promotion service fetched by the id in the "promotion" extra and offers a chat with
 * its doctor and a purchase through PayServiceActivity. initView reads the extras and requests the
 * detail; on success the service is stored and the header and body are filled through fillData,
 * and until then service is null. The visitDiscount extra scales the shown price, and the isFinish
 * extra makes the screen close with result 2023 after opening the chat.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.YizhenBuyNumberLvAdapter;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.UserManager;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.mode.ServiceDetailInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.StringUtil;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CommunicationActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class YizhenDetailActivity extends BaseActivity implements  View.OnClickListener {

    @ViewInject(R.id.left_img)
    private ImageView back;

    @ViewInject(R.id.left_text)
    private TextView leftTextTv;

    @ViewInject(R.id.right_text)
    private TextView rightTextTv;

    @ViewInject(R.id.layout_doctor)
    private RelativeLayout toDoctorRl;

    @ViewInject(R.id.yizhen_price)
    private TextView priceTv;

    @ViewInject(R.id.yizhen_name)
    private TextView yizhenNameTv;

    @ViewInject(R.id.left_number)
    private TextView leftNumberTv;

    @ViewInject(R.id.yizhen_descript)
    private TextView descriptTv;

    @ViewInject(R.id.doctor_header)
    private ImageView doctorHeaderIv;

    @ViewInject(R.id.doctor_goodat)
    private TextView goodatTv;

    @ViewInject(R.id.hospital)
    private TextView hospitalTv;

    @ViewInject(R.id.doctor_title)
    private TextView titleTv;

    @ViewInject(R.id.buy_lv)
    private InnerListView buyLv;

    @ViewInject(R.id.buy_btn)
    private Button buyBtn;

    @ViewInject(R.id.no_data_buy_service_view)
    private View noDataView;

    @ViewInject(R.id.no_data_iv)
    private ImageView noDataIv;

    @ViewInject(R.id.no_data_tv)
    private TextView noDataTv;

    private Intent intent;

    private Service service;

    private int serviceId;
    private int visitDiscount;

    private UserManager userManager;

    private boolean isFinishActivity;

    @Override
    protected int initLayout() {
        return R.layout.activity_yizhen_detail;
    }

    @Override
    protected void initView() {
        noDataIv.setImageResource(R.mipmap.no_data_buy_service);
        noDataTv.setText("暂无用户购买服务");
        userManager = CustomerManagerControl.getUserManager();
        // -1 means no id was passed; then no request is made and the page keeps its empty views.
        serviceId = getIntent().getIntExtra("promotion", -1);
        // Discount in tenths: the default 10 shows the full price, 8 shows 80 percent.
        visitDiscount = getIntent().getIntExtra("visitDiscount",10);
        isFinishActivity = getIntent().getBooleanExtra("isFinish",false);
        if (serviceId != -1) {
            userManager.getServiceDetail(this, serviceId, ServiceDetailInfo.class, true, new ManagerDataListener() {
                @Override
                public void onSuccess(Object data) {
                    service = ((ServiceDetailInfo) data).data.serviceDetail;
                    leftTextTv.setText(service.getDoctor().getName());
                    // Bought count is the total number minus the number left, e.g. 100 and 37 give
                    // "已有63个人购买".
                    rightTextTv.setText("已有" + (service.getPromotion().getNumber() - service.getPromotion().getLeftNumber()) + "个人购买");
                    fillData();
                }

                @Override
                public void onError(String errorMsg) {
                }
            });
        }

        back.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        toDoctorRl.setOnClickListener(this);
        leftTextTv.setOnClickListener(this);
    }

    private void fillData() {
        // Setting the empty view before the adapter means an empty flow list shows the no-buyers
        // view.
        buyLv.setEmptyView(noDataView);
        buyLv.setAdapter(new YizhenBuyNumberLvAdapter(this, service.getServiceFlowList()));
        yizhenNameTv.setText(service.getName());
        // The 1.0 forces floating-point division; 8/10 in int would be 0. Example: final price 20
        // with discount 8 gives 20 × 0.8 = 16.0, shown as "￥16.0".
        priceTv.setText("￥" + service.getPromotion().getFinalPrice() * (visitDiscount*1.0 / 10));
        leftNumberTv.setText(service.getPromotion().getLeftNumber() + "");
        descriptTv.setText(service.getIntroduction());
        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, service.getDoctor().getAvatar(), doctorHeaderIv);
        hospitalTv.setText(StringUtil.getHospital(service.getDoctor().getHospitalAuditState(),service.getDoctor().getHospital()));
        // An empty doctor title falls back to a fixed title text.
        titleTv.setText(StringUtils.isEmpty(service.getDoctor().getTitle()) ? "执业中医师" : service.getDoctor().getTitle());
        if (!StringUtils.isEmpty(service.getTypeName())) {
            goodatTv.setText(service.getName() + " # " + service.getTypeName());
        } else {
            goodatTv.setText(service.getName());
        }

        // The buy button is shown only when isSold is true.
        if(service.isSold()){
            buyBtn.setVisibility(View.VISIBLE);
        }else{
            buyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.left_text:
                finish();
                break;

            case R.id.layout_doctor://进入聊天
                // Taps before the detail has loaded are ignored, since the doctor comes from
                // service.
                if (service == null) {
                    break;
                }
                Service.Doctor doctor = service.getDoctor();
                intent = new Intent(YizhenDetailActivity.this, CommunicationActivity.class);
                intent.putExtra("chatId", doctor.getDoctorId());
                intent.putExtra("chatName", doctor.getName());
                intent.putExtra("chatAvatar", doctor.getAvatar());
                intent.putExtra("chatType", 2);
                intent.putExtra("gType", 1);
                startActivity(intent);
                // The chat is started first; with isFinish set, this screen then closes with
                // result 2023 for its caller.
                if(isFinishActivity){
                    setResult(2023);
                    finish();
                }
                break;

            case R.id.buy_btn:
                intent = new Intent(YizhenDetailActivity.this, PayServiceActivity.class);
                // Passes the loaded service together with the same discount used for the shown
                // price.
                intent.putExtra("service",service);
                intent.putExtra("visitDiscount",visitDiscount);
                startActivity(intent);
                break;

            default:
                break;

        }
    }

}
