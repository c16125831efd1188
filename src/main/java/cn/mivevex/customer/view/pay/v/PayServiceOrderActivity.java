/*
 * Pays for a doctor's service order. initViews reads the service, visit discount and solution id
 * from the intent, and showServiceInfo derives the payable price. A PayWayPresenter loads the pay
 * ways, and showPayWays turns them into an adapter. On the first pay click createOrder asks the
 * server for an order id, then payOrder hands that id and the chosen pay way to a lazily built
 * PayHelper; later clicks reuse the stored id. Coupons come back from CouponsActivity through
 * onActivityResult, and updatePrices recomputes through a CouponPresenter that shares
 * orderTempInfo. After payment the cached user info is updated, and onPaySuccessMessage writes a
 * purchase message and chat record to local storage and broadcasts it.
 */
package cn.mivevex.customer.view.pay.v;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.util.MoneyUtil;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PayWayAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.mode.BuyServiceJsonMessage;
import cn.mivevex.customer.mode.DictionaryInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.util.HospitalFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.utils.MessageUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.coupon.presenter.CouponPresenter;
import cn.mivevex.customer.view.coupon.v.CouponsActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.helper.PayWayPresenter;
import cn.mivevex.customer.view.pay.m.CreateOrderServiceTempInfo;
import cn.mivevex.customer.view.pay.m.CreateOrderTempInfo;
import cn.mivevex.customer.view.pay.m.CreateServiceOrderRequest;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单
 */
public class PayServiceOrderActivity extends BaseActivity implements View.OnClickListener, PayHelper.PayResultListener,
        PayHelper.PayChatListener, PayWayContract.PayActionCallback {
    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.lv)
    private InnerListView paywayListView;
    @ViewInject(R.id.pay_btn)
    private TextView payButton;

    @ViewInject(R.id.tv_service_name)
    private TextView serviceNameView;
    @ViewInject(R.id.state)
    private TextView stateView;
    @ViewInject(R.id.price)
    private TextView priceView;
    @ViewInject(R.id.doctor_header)
    private ImageView doctorHeaderView;
    @ViewInject(R.id.hospital)
    private TextView hospitalView;
    @ViewInject(R.id.doctor_title)
    private TextView doctorTitleView;
    //优惠信息
    @ViewInject(R.id.coupons_number)
    private TextView couponsNumberView;
    @ViewInject(R.id.to_choose_coupons_rl)
    private RelativeLayout chooseCouponsLayout;
    @ViewInject(R.id.final_price_tv)
    private TextView finalPriceView;

    //擅长领域
    @ViewInject(R.id.expertise_area_fl)
    FlowLayout expertiseAreaLayout;

    @ViewInject(R.id.tv_use_coupon_des)
    TextView useCouponDesc;


    /**
     * Null until showPayWays receives a non-empty list. onClick and payOrder read the selected
     * position from it.
     */
    private PayWayAdapter payWayAdapter;

    /**
     * 传递过来的service
     */
    private Service service;
    /**
     * Built with this activity as its callback. showPayWays reads its pay-way list.
     */
    private PayWayPresenter presenter;
    /**
     * Created only through getPayHelper, so always reach it through that method.
     */
    private PayHelper payPresenter;

    private CouponPresenter couponPresenter;

    /**
     * Set in showServiceInfo to the promotion final price or the plain price, scaled by
     * visitDiscount / 10, or forced to 0.01 when the discount is 0.
     */
    private double servicePrice; //服务价格，按折扣计算后作为参与计算的原始价格


    //需要传入的折扣
    private int visitDiscount; //折扣信息，用这个和服务价格计算-----》得到servicePrice

    /**
     * Sent unchanged in the order request. It defaults to 0 when the extra is missing.
     */
    private int solutionId;
    /**
     * 消息数据库
     */
    private MessageDao messageDb;
    /**
     * 消息记录
     */
    private ChatCache recordsDb;

    // mark the order
    private int orderId = -1;

    /**
     * The same object goes to couponPresenter and, wrapped, to CouponsActivity. Selected coupons
     * are written back into it in onActivityResult.
     */
    CreateOrderServiceTempInfo orderTempInfo = new CreateOrderServiceTempInfo();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_service_order;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        presenter = new PayWayPresenter(this); // 待填充支付方式的 Presenter

        couponPresenter = new CouponPresenter(); // 优惠券

        titleView.setText("支付");
        service = (Service) getIntent().getSerializableExtra("service");
        // The discount is in tenths: the default 10 means full price (10 / 10 = 1.0), and 8 means
        // 80 percent.
        visitDiscount = getIntent().getIntExtra("visitDiscount", 10); //所选择的折扣
        solutionId = getIntent().getIntExtra("solution_id", 0);

        // The first call creates the helper with product type 1 and then registers this activity
        // as its listener.
        getPayHelper().setListener(this); // 初始化支付
        // Prices and coupon state are set up before the pay-way load is started.
        showServiceInfo();
        loadPayWays(); // 获取支付方式
        // 点击事件
        payButton.setOnClickListener(this); // 支付
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void loadPayWays() {
        presenter.loadPayWays(this); // 获取支付方式列表
    }

    private void showServiceInfo() {
        if (service == null) {
            ToastUtils.show(this, R.string.date_erro);
        } else {
            /**
             * 显示服务信息
             */
            serviceNameView.setText(service.getName() + "");

            /**
             * 处理是否有优惠券信息
             */
            Service.Promotion p_Promotion = service.getPromotion();
            // The promotion price applies only when the service is flagged as a promotion and both
            // the in-time value and the audit state equal 1. Any other combination falls through
            // to the plain price.
            if (service.isPromotion() && service.getPromotion().getInTime() == 1 && service.getPromotion().getAuditState() == 1) {

                /**
                 * 活动中，使用活动价格
                 */
                servicePrice = p_Promotion.getFinalPrice();

                // During a promotion the coupon row loses its click listener, so coupons cannot be
                // opened.
                stateView.setText("活动中");
                /**
                 * 显示服务价格
                 */
                priceView.setText("￥" + StringUtils.formatMoney(p_Promotion.getFinalPrice())); // 最终价格
                /**
                 * 关闭监听 立即使用优惠券
                 */
                chooseCouponsLayout.setOnClickListener(null);
                /**
                 * 优惠券信息
                 */
                couponsNumberView.setText("活动中不可用优惠券");
            } else {
                // The price label shows the plain price already scaled by the discount: price 100
                // with discount 8 shows ￥80.00.
                servicePrice = service.getPrice(); // 用这个值来计算，真实的优惠费用
                stateView.setVisibility(View.GONE);

                priceView.setText("￥" + StringUtils.formatMoney(service.getPrice() * (visitDiscount * 1.0D / 10)));
                chooseCouponsLayout.setOnClickListener(this);
            }

            // The discount is applied on top of either price. A promotion price of 50 with
            // discount 8 gives 40.0, while priceView still shows ￥50.00. A discount of 0 replaces
            // the price with 0.01.
            if (visitDiscount != 0) {
                servicePrice = servicePrice * (visitDiscount * 1.0D / 10);
            } else {
                //最低支付费用
                servicePrice = 0.01;
            }

            // The scaled servicePrice is stored as the original money that coupon calculations
            // start from.
            orderTempInfo.orderType = 1;
            orderTempInfo.orderGoodsTag = 2;
            orderTempInfo.setServiceOriginalMoney(servicePrice);
            couponPresenter.setOrderTempInfo(orderTempInfo);
            //最终价格显示在第二部分
            finalPriceView.setText("￥" + StringUtils.formatMoney(servicePrice));

            /**
             * 显示 医生信息
             */
            Service.Doctor l_doctor = service.getDoctor();
            // Assumes the service always carries a doctor; getDoctor is dereferenced without a
            // check.
            ImageLoader.displayAvatar(R.mipmap.message_default_icon, l_doctor.getAvatar(), doctorHeaderView);
            hospitalView.setText(HospitalFormatter.format(l_doctor.getHospitalAuditState(), l_doctor.getHospital())); // 审核状态
            doctorTitleView.setText(StringUtils.isEmpty(l_doctor.getTitle()) ? "执业医师" : l_doctor.getTitle()); // 医生职称

            /**
             * 设置擅长领域
             */
            if (expertiseAreaLayout != null && service != null && service.getDoctor() != null && !TextUtils.isEmpty(service.getDoctor().getExpertiseArea())) {
                // Tags are drawn only when the doctor has a non-empty expertise string.
                showExpertiseTags(expertiseAreaLayout, service.getDoctor().getExpertiseArea());
            }

            // The back icon gets its listener only here, so a null service leaves it without one.
            backIcon.setOnClickListener(this);
        }
    }


    // 最多显示 3 个擅长领域标签
    private void showExpertiseTags(FlowLayout flowLayout, String areaTags) {

        // Clearing first keeps old tags from staying when the new text is empty.
        if (TextUtils.isEmpty(areaTags)) {
            flowLayout.removeAllViews();
            return;
        }

        flowLayout.removeAllViews();
        // Splits on either the full-width or the ASCII comma: "a,b，c,d" yields four pieces, of
        // which the first three are shown.
        String[] tags = areaTags.split("，|,");
        String[] realshowTags;

        int tagsLenth = tags.length;
        // Caps the shown tags at three, or fewer when the text has fewer pieces.
        if (tagsLenth >= 3) {
            realshowTags = new String[3];
        } else {
            realshowTags = new String[tagsLenth];
        }

        for (int i = 0; i < tags.length; i++) {
            if (i > realshowTags.length - 1) {
                break;
            }
            realshowTags[i] = tags[i];
        }

        // One params object is shared by every tag: 8dp top margin and 10dp right margin.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dp2px(8), DensityUtils.dp2px(10), 0);


        for (String filet : realshowTags) {
            addTagView(flowLayout, params, filet);
        }

    }


    private void addTagView(FlowLayout flowLayout, ViewGroup.MarginLayoutParams params, String tag) {
        // Each tag is a centered, white, 12sp TextView on the tag background, with 10dp horizontal
        // and 4dp vertical padding.
        TextView personTags = new TextView(flowLayout.getContext());
        personTags.setText(tag);
        personTags.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        personTags.setBackgroundResource(R.drawable.shape_doctor_item_tag);
        personTags.setGravity(Gravity.CENTER);
        personTags.setTextColor(Color.WHITE);
        personTags.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(4), DensityUtils.dp2px(10), DensityUtils.dp2px(4));
        flowLayout.addView(personTags, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                // 获取pay信息
                if (payWayAdapter == null || payWayAdapter.getSelectedPosition() == -1) {
                    ToastUtils.show(this, "请选择支付方式!");
                } else {
                    // orderId starts at -1. After a successful create it holds the server id, so
                    // later clicks pay that order instead of creating another one.
                    if (orderId <= 0) {
                        createOrder();
                    } else {
                        payOrder();
                    }
                }
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.to_choose_coupons_rl:
                chooseCoupons();
                break;
        }
    }


    /**
     * 启动优惠券页面
     */
    private void chooseCoupons() {
        // A discount of 0 has already set the price to 0.01, so the coupon page is refused.
        // Request code 1125 is matched in onActivityResult.
        if (visitDiscount != 0) {
            CreateOrderTempInfo l_CreateOrderTempInfo = new CreateOrderTempInfo();
            l_CreateOrderTempInfo.setOderServiceTempInfo(orderTempInfo);
            Intent _Intent = new Intent(this, CouponsActivity.class);
            _Intent.putExtra("coupons_can_select", true);
            _Intent.putExtra("createOrderTempInfo", l_CreateOrderTempInfo);
            startActivityForResult(_Intent, 1125);
        } else {
            ToastUtils.show(this, "本次复诊已是最低价格！");
        }
    }

    /**
     * 创建订单代码
     */
    private void createOrder() {
        CreateServiceOrderRequest reqeust = new CreateServiceOrderRequest();
        reqeust.type = 1;
        reqeust.serviceMirrorId = service.getServiceMirrorId();
        // promotionId is sent as 0 when the service has no promotion object.
        reqeust.promotionId = (service.getPromotion() != null) ? service.getPromotion().getPromotionId() : 0;
        reqeust.solutionId = solutionId;

        //添加优惠券id的链表进去
        if (couponPresenter != null) {
            // Coupon ids come from whatever couponPresenter holds after the last coupon result.
            reqeust.couponIdList = couponPresenter.getCouponIdList();
        } else {
            reqeust.couponIdList = new ArrayList<>();
        }


        // 列表中存放的是每个请求各自的 json 字符串
        ArrayList<String> requests = new ArrayList<>();
        // The request is serialized to a JSON string inside a list, and the list is serialized
        // again. The body is therefore a JSON array of JSON strings.
        requests.add(JsonUtils.toJson(reqeust));

        ApiClient.getInstance().createServiceOrder(this, service.getDoctor().getDoctorId(), JsonUtils.toJson(requests), true, new StringCallback() {

            @Override
            public void onSuccess(String p0) {
                JSONObject p_JsonObject;
                try {
                    p_JsonObject = new JSONObject(p0);
                    int p_Code = p_JsonObject.getInt("code");
                    // For these two codes no order id is read. orderId stays unchanged, so
                    // accepting the dialog and paying again creates a fresh order.
                    if (p_Code == 7033 || p_Code == 7035) {
                        //优惠券已不可用,不支持购买

                        //原价购买问询
                        showOriginalPriceDialog();

                        ToastUtils.show(PayServiceOrderActivity.this, p_JsonObject.getString("msg"));

                    } else {
                        JSONObject l_JObject = p_JsonObject.getJSONObject("data");
                        // The id is stored before paying, so a retry after a failed payment reuses
                        // it. An id of 0 or less stops here.
                        orderId = l_JObject.getInt("orderId");
                        if (orderId > 0) {
                            payOrder();
                        }
                    }

                } catch (JSONException e) {
                    // A response that is not JSON, or that lacks code, data or orderId, ends here
                    // with the data-error toast.
                    e.printStackTrace();
                    ToastUtils.show(PayServiceOrderActivity.this, R.string.date_erro);
                }
            }

            // A failed request does nothing on this screen.
            @Override
            public void onFailure(String p0) {
            }
        });
    }

    // 检查支付底部的列表是否为空
    private boolean isPayWayListEmpty() {
        // A null presenter, a null list and an empty list all count as empty.
        return presenter == null || presenter.getPayWays() == null || presenter.getPayWays().isEmpty();
    }


    /**
     * 支付订单
     */
    private void payOrder() {
        // Guards against being called before createOrder has stored a positive id.
        if (orderId <= 0) {
            ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.date_erro);
        } else {
            // 2.设置订单号
            getPayHelper().setOrderId(orderId);
            // 3.设置支付方式
            int payPosition = payWayAdapter.getSelectedPosition();
            // The selected position must fall inside the list. Otherwise the method ends without
            // paying and without a message.
            if (!isPayWayListEmpty() && presenter.getPayWays().size() > payPosition) {
                DictionaryInfo.DictionaryList l_Payway = (DictionaryInfo.DictionaryList) presenter.getPayWays().get(payPosition);
                if (l_Payway != null) {
                    String payCode = l_Payway.getCode();
                    String name = l_Payway.getName();
                    // The helper gets the order id, then the pay way, and setPayWay then starts
                    // payment with the same code.
                    getPayHelper().setPayWay(payCode, name);
                    // 4.设置提交表单;
                    setPayWay(payCode);
                }
            }
        }
    }


    /**
     * 原价购买确认弹窗
     */
    private void showOriginalPriceDialog() {
        ConfirmDialog.ConfirmDialogListener l_Listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming clears the promotion flag and reruns showServiceInfo. The plain price
                // is used and the coupon row becomes clickable again. Cancelling closes the
                // screen.
                service.setIsPromotion(false);
                showServiceInfo();
            }

            @Override
            public void onCancel() {
                finish();
            }
        };

        new ConfirmDialog(this, "是否原价购买该服务,原价购买可以选择优惠券！", l_Listener).show();
    }


    /**
     * 显示支付方式
     */
    @Override
    public void showPayWays() {
        if (paywayListView != null && !isPayWayListEmpty()) {
            payWayAdapter = new PayWayAdapter(this, presenter.getPayWays()); // 填充数据
            paywayListView.setAdapter(payWayAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 回调得到优惠券
         */
        if (requestCode == 1125 && resultCode == -1 && data != null) {
            // -1 is RESULT_OK. The selection is written into both orderTempInfo and
            // couponPresenter before updatePrices recomputes.
            ArrayList selectCoupons = (ArrayList) data.getSerializableExtra("select_coupons_key");
            if (orderTempInfo != null) {
                orderTempInfo.couponsList = selectCoupons;
                if (couponPresenter != null) {
                    couponPresenter.setSelectedCoupons(selectCoupons);
                }
                updatePrices();
            }
        }

        // Every non-null result Intent, whatever its request code, gets the doctor chat extras. A
        // 2006 result therefore reaches the pay helper with these extras added.
        if (data != null) {
            data.putExtra("chatId", service.getDoctor().getDoctorId());
            data.putExtra("chatName", service.getDoctor().getName());
            data.putExtra("chatAvatar", service.getDoctor().getAvatar());
            data.putExtra("ispromotion", service.isPromotion());


            if (service.getPromotion() != null) {
                data.putExtra("promotionIntime", service.getPromotion().getInTime());
                data.putExtra("promotionPassed", service.getPromotion().getAuditState());
            }
        }


        // Pay results are forwarded only on RESULT_OK (-1).
        if (requestCode == 2006 && resultCode == -1) {
            getPayHelper().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The helper is created at most once per activity and always with product type 1.
     */
    private PayHelper getPayHelper() {
        if (payPresenter == null) {
            payPresenter = new PayHelper(this);
            payPresenter.setProductType(1);
        }
        return payPresenter;
    }


    /**
     * 显示优惠金额
     */
    private void showCouponDiscount(double couponDiscount) {
        if (this.couponsNumberView != null) {
            // The amount is concatenated as a raw double; updatePrices rounds it to two places
            // first.
            couponsNumberView.setText("-￥" + couponDiscount);
        }
    }

    private void setPayWay(String payWay) {
        // Starts payment through the helper with the given pay-way code.
        getPayHelper().pay(payWay);
    }


    /*****************************************************************************
     * 处理支付 ;
     *
     *****************************************************************************/

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * 支付成功回调
     */
    @Override
    public void onPayResult(boolean isPaySuccess, String payWayOrPayThirdCode) {
        if (isPaySuccess) {
            // On success the doctor becomes the customer's chief doctor. The whole user info is
            // then saved again as JSON under "userInfo" so the change persists.
            if (IDRApplication.getInstance().getUserInfo() != null && IDRApplication.getInstance().getUserInfo().getData().getCustomer() != null) {
                IDRApplication.getInstance().getUserInfo().getData().getCustomer().setChiefDoctorId(service.getDoctor().getDoctorId());

                // 更新人物信息
                PreferenceUtils.putString(this, "userInfo", JsonUtils.toJson(IDRApplication.getInstance().getUserInfo()));
            }
        }
    }




    /***************************************************************************************************************************************************************************************************************************
     * 支付成功后推送消息处理代码 ; 1.保存消息到数据库 ; 2.添加或者更新记录表 ; 3.发广播通知；
     *
     */

    @Override
    public void onPaySuccessMessage(int serverId) {
        // 购买服务的消息内容对象
        BuyServiceJsonMessage l_RePresentation = new BuyServiceJsonMessage(service.getServiceMirrorId(), service.getName());

        // 将消息内容对象转换为json字符串
        String l_JsonMsg = new Gson().toJson(l_RePresentation);

        // Assumes user info and customer are present; there is no null check here, unlike
        // onPayResult.
        int l_CustomerID = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getCustomerId();

        // The message carries the purchase JSON from the customer to the doctor. Its state is set
        // to 1 and its id is replaced by the server id.
        Message l_TempMsg = MessageUtils.createSendMessage(l_CustomerID, 1, 5, 4, 1, l_CustomerID, 2, service.getDoctor().getDoctorId(), l_JsonMsg);
        l_TempMsg.setState(1);

        //修改messageid
        l_TempMsg.setmId(serverId);

        // 保存购买服务消息到数据库
        messageDb = MessageDao.getInstance(getApplicationContext());
        // Stores the purchase message before the chat record that refers to it is written.
        messageDb.insert(l_TempMsg);

        // 获取所有消息记录
        if (recordsDb == null) {
            // The record store is fetched once and kept in recordsDb for later calls.
            recordsDb = ChatCache.getInstance(getApplicationContext());
        }
        // 保存 聊天记录 到 数据库
        MessageRecords l_MessageRecord = recordsDb.query(MessageRecords.class, l_CustomerID, service.getDoctor().getDoctorId(), 2);

        // A missing record is created with an unread count of 0. An existing one is updated in
        // place with the same type values as the message, the current time and the new JSON text.
        if (l_MessageRecord == null) {
            // 新建 消息记录 头像，昵称，最后一条消息
            l_MessageRecord = MessageUtils.createMessageRecords(l_CustomerID, service.getDoctor().getAvatar(), service.getDoctor().getName(), l_TempMsg);
            l_MessageRecord.setUnReadMessageCount(0); // 未读消息,只更新记录,不通知
            recordsDb.insert(l_MessageRecord);
        } else {
            // 消息内容
            l_MessageRecord.setgType(1);
            l_MessageRecord.setbType(5);
            l_MessageRecord.setmType(4);
            l_MessageRecord.setTs(System.currentTimeMillis());
            l_MessageRecord.setMsg(l_JsonMsg); // 消息内容
            recordsDb.update(l_MessageRecord);
        }

        // 发广播通知聊天
        Intent _Intent = new Intent();
        // The broadcast repeats the chat id, server message id and the same type values used for
        // the stored message.
        _Intent.setAction("cn.mivevex.customer.ACTION_CHAT");
        _Intent.putExtra("chatId", service.getDoctor().getDoctorId());
        _Intent.putExtra("chatType", 2);
        _Intent.putExtra("messageId", serverId);
        _Intent.putExtra("gType", 1);
        _Intent.putExtra("bType", 5);
        _Intent.putExtra("mType", 4);
        sendBroadcast(_Intent);
    }

    public void onEventMainThread(CloseEvent2 _Event) {
        // Only an event whose close flag is true closes this screen.
        if (_Event.close) {
            finish();
        }
    }


    /**
     * 更新所有价格数据 和UI刷新
     */
    private void updatePrices() {
        // calculatePrices must run before getOrderTempInfo, so the values read below reflect the
        // selected coupons.
        if (couponPresenter != null) {
            couponPresenter.calculatePrices();
            CreateOrderServiceTempInfo t_OrderServiceTempInfo = couponPresenter.getOrderTempInfo();
            if (t_OrderServiceTempInfo != null) {
                LogUtils.log("Kevin", "changeAllPricesShowView >> " + t_OrderServiceTempInfo.toString());
                //刷新服务的费用 和 优惠劵的 总优惠费用
                double l_OriginalPrice = t_OrderServiceTempInfo.getServiceOriginalMoney();
                double l_DiscountPrice = t_OrderServiceTempInfo.getServiceDiscountMoney();

                //最低支付 0.01，原价减去最终价格得到优惠券的优惠金额
                l_DiscountPrice = l_DiscountPrice < 0.01 ? 0.01 : l_DiscountPrice;
                // The coupon saving is the original price minus the payable price after clamping.
                // Original 80 with payable 50 gives 30. Original 80 with payable 0 clamps to 0.01
                // and gives 79.99.
                double l_CouponDiscount = MoneyUtil.sub(l_OriginalPrice, l_DiscountPrice);

                showCouponDiscount(MoneyUtil.round(l_CouponDiscount, 2));

                //根据已选的优惠券更新UI显示
                showCouponText(couponPresenter.getCouponText());

                //刷新最终费用
                if (finalPriceView != null) {
                    finalPriceView.setText("￥" + MoneyUtil.round(l_DiscountPrice, 2));
                }
            }
        }
    }

    public void showCouponText(String text) {
        // A null text keeps the current description.
        if (useCouponDesc != null && text != null) {
            useCouponDesc.setText(text);
        }
    }
}
