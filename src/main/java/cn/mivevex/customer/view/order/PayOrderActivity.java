/*
 * Drives the checkout screen for a drug order. It reads an OrderSubmitRequest from the launching
 * intent, shows freight, total and dose details, loads payment ways and a default delivery
 * address, and lets the user pick an address or coupon in child activities whose results return
 * through onActivityResult. Tapping a payment way asks for confirmation. It then reuses an order
 * id already held by the lazily created PayNewManager, or first creates the order: directly for
 * type 1, or after an image upload for type 2. It hands the id, pay code and request to that
 * manager and starts payment. The selected address, coupon and request are shared state, and the
 * validation methods copy them into the request just before submission.
 */
package cn.mivevex.customer.view.order;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.dialog.IDRDialog;
import cn.mivevex.core.utils.DialogUtils;
import cn.mivevex.core.utils.MathUtils;
import cn.mivevex.core.utils.ParseDataUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PayWayNewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.eventbus.PayFinishCloseActivityEvent;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.OrderSubmitRequest;
import cn.mivevex.customer.utils.StringUtil;
import cn.mivevex.customer.utils.UploadUtil;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.customerself.AddressActivity;
import cn.mivevex.customer.view.home.CouponsActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送结算界面
 *
 */
public class PayOrderActivity extends BaseActivity implements IPayActivityView, View.OnClickListener {

    /**
     * Origin of the order, read from "key_SubmitOrderComeFrom" with default 1; createOrder treats
     * 1 as a plain drug order and 2 as a photo order that needs an image upload, and any other
     * value creates nothing.
     */
    private int mSubmitOrderyType;
    /**
     * Order data passed in by the caller; when null, the screen shows no prices, fetches nothing
     * and the submit checks fail. Its addressId and couponId are overwritten here before
     * submission.
     */
    private OrderSubmitRequest mOrderSubmitRequest;
    @ViewInject(R.id.phone_and_address_brief)
    TextView mTvAddressPhone;//手机号和地址简短概述
    @ViewInject(R.id.tv_address_username)
    TextView mTvAddressUserName;//联系人
    @ViewInject(R.id.tv_address_detail)
    TextView mTvAddressDetail;//详细地址信息
    /**
     * Address shown on screen; checkDrugOrder and checkPhotoDrugOrder copy its id into the request
     * when that id is positive.
     */
    private AddressInfo.Address mSelectAddress;
    /**
     * Index of mSelectAddress within mAddressList, -1 until an address is chosen; it is sent back
     * to AddressActivity together with the list.
     */
    private int mAddressPosition = -1;
    /**
     * Coupon picked in CouponsActivity, null when none; setViewCoupon subtracts its base number
     * from the displayed total.
     */
    private CouponsInfo.Coupons mSelectCoupons;
    @ViewInject(R.id.tv_send_prices)
    TextView tvSendPrices;
    @ViewInject(R.id.tv_total_prices)
    TextView tvTotalPrices;
    @ViewInject(R.id.tv_durgs_des)
    TextView tvDrugsDes;//数量信息
    @ViewInject(R.id.imgV_coupon)
    ImageView imgVCoupon; //优惠券按钮
    @ViewInject(R.id.tv_coupon_value)
    TextView tvCouponValue; //优惠券数值
    @ViewInject(R.id.lv_pay)
    InnerListView lvPay;//支付列表
    /**
     * Payment ways shown in lvPay, taken from the application-wide cache or from the "PAY"
     * dictionary request; list positions index directly into it.
     */
    ArrayList<DictionaryInfo.DictionaryList> mPayWayList;
    private PayWayNewAdapter mPayWayNewAdapter;
    /**
     * Created on first use by getPayNewManager; it keeps the order id, so a later payment attempt
     * on this screen skips order creation.
     */
    private PayNewManager mPayNewManager;//支付类
    /**
     * Addresses from the last fetch or the last AddressActivity result, handed back to
     * AddressActivity with mAddressPosition.
     */
    ArrayList<AddressInfo.Address> mAddressList;

    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;
    @ViewInject(R.id.tv_back)
    TextView tvBack;
    @ViewInject(R.id.title)
    TextView tvTitle;

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_order;
    }

    @ViewInject(R.id.rl_address)
    RelativeLayout rlAddress;//地址按钮

    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive PayFinishCloseActivityEvent; onDestroy
        // unregisters to balance it.
        EventBus.getDefault().register(this);
        tvBackIcon.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        // The back slot becomes a text cancel button, and onClick simply finishes the activity
        // when it is tapped.
        tvBack.setText("取消");
        tvBack.setOnClickListener(this);
        tvTitle.setText("结算");
        rlAddress.setOnClickListener(this);
        imgVCoupon.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the super call keeps EventBus from delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**用户支付完后 finish payorderactivity**/
    public void onEventMainThread(PayFinishCloseActivityEvent event) {
        // Only events flagged needFinish close the screen, so other posts of this event leave
        // checkout open.
        if (event.needFinish)
            finish();
    }

    @Override
    protected void initData() {
        // Both extras come from the launching activity; without the request nothing below runs.
        mOrderSubmitRequest = (OrderSubmitRequest) getIntent().getSerializableExtra("key_order_submit_request");
        mSubmitOrderyType = getIntent().getIntExtra("key_SubmitOrderComeFrom", 1);
        if (mOrderSubmitRequest != null) {
            getPayWays();//获取支付方式
            requestDefaultAddress();//默认地址
            tvSendPrices.setText("￥" + mOrderSubmitRequest.tempFreight);
            // Initial total is goods plus freight with no coupon; setViewCoupon recomputes it from
            // the same two fields once a coupon result arrives.
            setViewTotalPrices(MathUtils.add(mOrderSubmitRequest.tempTotalPrices, mOrderSubmitRequest.tempFreight));
            // Three HTML fragments form one line: the per-dose herb count, total grams from
            // MathUtils.mul of per-dose weight and buyNumber, and the dose count; Html.fromHtml
            // renders the font tags as colored text.
            String eveStr = "(每幅含 <font color='#b55646'>" + mOrderSubmitRequest.tempEveryDrugsCount + "</font> 味药";
            String ernoughStr = "共 <font color='#b55646'>" + MathUtils.mul(mOrderSubmitRequest.tempEveryDrugsWeight, mOrderSubmitRequest.buyNumber) + "</font> 克，";
            String totalStr = "共计 <font color='#b55646'>" + mOrderSubmitRequest.buyNumber + "</font> 副)";
            tvDrugsDes.setText(Html.fromHtml(eveStr + ernoughStr + totalStr));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                chooseAddress();
                break;
            case R.id.imgV_coupon:
                chooseCoupon();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Negative totals are ignored and the previous text stays; setViewCoupon floors its value at
     * 0.01, so its calls always pass this check.
     */
    private void setViewTotalPrices(double totalPrices) {
        if (tvTotalPrices != null && totalPrices >= 0) {
            tvTotalPrices.setText("￥" + totalPrices);
        }
    }


    private void setViewAddress() {
        if (mSelectAddress != null) {
            if (mTvAddressUserName != null)
                mTvAddressUserName.setText("" + mSelectAddress.getName());
            if (mTvAddressDetail != null)
                mTvAddressDetail.setText(mSelectAddress.getAddress() + StringUtil.splitAreaGetZone(mSelectAddress.getAreaName()));
            if (mTvAddressPhone != null) {
                mTvAddressPhone.setText(mSelectAddress.getPhoneNumber() + StringUtil.splitAreaGetCity(mSelectAddress.getAreaName()));
            }
        }
    }

    private void setViewCoupon() {
        if (mOrderSubmitRequest != null) {
            // Recomputed from the request every time instead of from the shown total, so switching
            // coupons never subtracts twice.
            double realPayPrices = MathUtils.add(mOrderSubmitRequest.tempTotalPrices, mOrderSubmitRequest.tempFreight);
            // A coupon whose base number is zero or less counts as no coupon and clears the coupon
            // text.
            if (mSelectCoupons != null && mSelectCoupons.getBaseNum() > 0) {
                realPayPrices = MathUtils.sub(realPayPrices, mSelectCoupons.getBaseNum());
                if (tvCouponValue != null)
                    tvCouponValue.setText("-￥" + mSelectCoupons.getBaseNum());
            } else {
                if (tvCouponValue != null)
                    tvCouponValue.setText("");
            }
            // The total never shows below 0.01; with goods 30 and freight 8, a coupon of 50 would
            // go negative and ￥0.01 is shown instead.
            if (realPayPrices < 0.01) {
                realPayPrices = 0.01;
            }
            setViewTotalPrices(realPayPrices);
        }
    }


    private void chooseCoupon() {
        Intent intent = new Intent(this, CouponsActivity.class);
        // The current coupon id is sent only when positive so CouponsActivity can preselect it;
        // the result comes back under request code 1125.
        if (mSelectCoupons != null && mSelectCoupons.getCouponId() > 0) {
            intent.putExtra("select_coupons_id", mSelectCoupons.getCouponId());
        }
        startActivityForResult(intent, 1125);
    }

    private void chooseAddress() {
        Intent intent = new Intent(this, AddressActivity.class);
        // "cancheck" is always sent; the list and position follow only once an address exists. The
        // result comes back under request code 1126.
        intent.putExtra("cancheck", true);
        if (mSelectAddress != null) {
            //存在当前地点
            intent.putExtra("addressposition", mAddressPosition);
            intent.putExtra("addressList", mAddressList);
        }
        startActivityForResult(intent, 1126);
    }

    private void getPayWays() {
        // The cache avoids refetching; a null or empty cache triggers the "PAY" dictionary
        // request, and its reply is stored back into the cache.
        mPayWayList = IDRApplication.getInstance().getPayWays();
        if (mPayWayList != null && mPayWayList.size() > 0) {
            setPayAdapter();
        } else {
            CustomerManagerControl.getUserManager().getDictionary(this, "PAY", DictionaryInfo.class, true, new ManagerDataListener() {
                @Override
                public void onSuccess(Object data) {
                    mPayWayList = ((DictionaryInfo) data).getData().getDictionaryList();
                    if (mPayWayList != null) {
                        setPayAdapter();
                    }
                    IDRApplication.getInstance().setPayWays(mPayWayList);
                }

                // On error mPayWayList stays as it was and no adapter is set, so no payment ways
                // are listed.
                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /**
     * The adapter is rebuilt on each call, and each row tap goes straight to the confirm dialog
     * with that row's code and name.
     */
    private void setPayAdapter() {
        if (lvPay != null) {
            mPayWayNewAdapter = new PayWayNewAdapter(this, mPayWayList);
            lvPay.setAdapter(mPayWayNewAdapter);
            lvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    confimSubmitOrder(mPayWayList.get(position).getCode(), mPayWayList.get(position).getName());
                }
            });
        }
    }

    private void confimSubmitOrder(final String payCode, final String payName) {
        // Only the submit button continues to payOrder; cancel does nothing, so the user can tap
        // another payment way.
        IDRDialog dialog = new IDRDialog(this, "您确定提交订单吗？", new IDRDialog.IDRDialogOnclickListener() {
            @Override
            public void submit() {
                payOrder(payCode, payName);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.setLeftTextContent("取消");
        dialog.setRightButtonText("确定");
        dialog.show();
    }

    private void payOrder(final String payCode, final String payName) {
        // A positive order id means an earlier attempt already created the order, so payment
        // restarts on it with the new pay code and the current request.
        if (getPayNewManager().getOrderId() > 0) {
            /**
             *不用提交订单了
             */
            getPayNewManager().setPayCodeName(payCode, payName);
            getPayNewManager().setOrderSubmitRequest(mOrderSubmitRequest);
            payRecord(payCode);
        } else {
            createOrder(payCode, payName);
        }
    }

    private void createOrder(final String payCode, final String payName) {
        // With type 2 and an empty local image path, nothing is sent and no message is shown.
        if (mSubmitOrderyType == 1) {
            requestComitDrugOrder(payCode, payName);
        } else if (mSubmitOrderyType == 2) {
            if (mOrderSubmitRequest != null && !TextUtils.isEmpty(mOrderSubmitRequest.localImageUrl)) {
                uploadImage(mOrderSubmitRequest.localImageUrl, "drug_image", payCode, payName);
            }
        }
    }

    private void requestComitDrugOrder(final String payCode, final String payName) {
        // Validation also copies the chosen address id into the request, so it must run before the
        // request fields below are read.
        if (checkDrugOrder()) {
            CustomerManagerControl.getUserManager().createNewDrugOrder(this, mOrderSubmitRequest.solutionId, mOrderSubmitRequest.buyNumber, mOrderSubmitRequest.drugTypeCode, mOrderSubmitRequest.drugProvideCode, mOrderSubmitRequest.addressId, mOrderSubmitRequest.couponId, mOrderSubmitRequest.message, true, new ManagerStringListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONObject dataObj = obj.getJSONObject("data");
                        int orderId = dataObj.getInt("orderId");
                        // The manager must hold the id, pay code and request before payRecord
                        // starts payment; payPrices is read from "price" only after payRecord
                        // returns. A missing "data" or "orderId" throws JSONException, which is
                        // printed, and no payment starts.
                        if (orderId > 0) {
                            getPayNewManager().setOrderId(orderId);
                            getPayNewManager().setPayCodeName(payCode, payName);
                            getPayNewManager().setOrderSubmitRequest(mOrderSubmitRequest);
                            payRecord(payCode);
                            mOrderSubmitRequest.payPrices = dataObj.getDouble("price");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
            // Sent right after the create request, without waiting for its reply, to make the used
            // address the default; both callbacks ignore the response.
            if (mOrderSubmitRequest.addressId > 0) {
                CustomerManagerControl.getUserManager().setDefaultAddress(this, mOrderSubmitRequest.addressId, false, new ManagerStringListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        }
    }

    private void uploadImage(String fileName, String imgType, final String payCode, final String payName) {
        UploadUtil uploadUtil = new UploadUtil(this);
        // The progress dialog is dismissed in both upload callbacks; only a non-empty key is
        // stored as serviceImageUrl and continues to the photo order.
        DialogUtils.showProgess(this, R.string.loading);
        uploadUtil.uploadImage(fileName, imgType, true, new UploadUtil.OnImageUploadListener() {
            @Override
            public void onUploadSuccess(String imageKey) {
                DialogUtils.dismissProgessDirectly();
                if (!TextUtils.isEmpty(imageKey)) {
                    mOrderSubmitRequest.serviceImageUrl = imageKey;
                    requestComitPhotoDrugOrder(payCode, payName);
                }
            }

            @Override
            public void onUploadError(String error) {
                DialogUtils.dismissProgessDirectly();
            }
        });
    }

    private void requestComitPhotoDrugOrder(final String payCode, final String payName) {
        if (checkPhotoDrugOrder()) {
            // drugLists is serialized to JSON by ParseDataUtils; the other fields match the plain
            // order, with the uploaded image key in place of solutionId.
            CustomerManagerControl.getUserManager().createPhotoDrugOrderV33(this, ParseDataUtils.toJson(mOrderSubmitRequest.drugLists),
                    mOrderSubmitRequest.serviceImageUrl, mOrderSubmitRequest.buyNumber, mOrderSubmitRequest.drugTypeCode,
                    mOrderSubmitRequest.drugProvideCode, mOrderSubmitRequest.addressId, mOrderSubmitRequest.couponId,
                    mOrderSubmitRequest.message, true, new ManagerStringListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                JSONObject dataObj = obj.getJSONObject("data");
                                int orderId = dataObj.getInt("orderId");
                                if (orderId > 0) {
                                    getPayNewManager().setOrderId(orderId);
                                    getPayNewManager().setPayCodeName(payCode, payName);
                                    getPayNewManager().setOrderSubmitRequest(mOrderSubmitRequest);
                                    payRecord(payCode);
                                    mOrderSubmitRequest.payPrices = dataObj.getDouble("price");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
            if (mOrderSubmitRequest.addressId > 0) {
                CustomerManagerControl.getUserManager().setDefaultAddress(this, mOrderSubmitRequest.addressId, false, new ManagerStringListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        } else if (mOrderSubmitRequest == null) {
            // checkPhotoDrugOrder returns false without a message for a null request, so this
            // toast covers that case; its other failures are already shown inside the check.
            ToastUtils.show(this, R.string.date_erro);
        }
    }

    /**
     * Checks run in order and toast only the first failure: null request, non-positive solutionId,
     * empty type code, empty provide code, then a missing address. Returns true only when all of
     * them pass.
     */
    private boolean checkDrugOrder() {
        if (mOrderSubmitRequest == null) {
            ToastUtils.show(this, R.string.date_erro);
        } else if (mOrderSubmitRequest.solutionId <= 0) {
            ToastUtils.show(this, R.string.date_erro);
        } else if (TextUtils.isEmpty(mOrderSubmitRequest.drugTypeCode)) {
            ToastUtils.show(this, R.string.date_erro);
        } else if (TextUtils.isEmpty(mOrderSubmitRequest.drugProvideCode)) {
            ToastUtils.show(this, R.string.date_erro);
        } else {
            if (mSelectAddress != null && mSelectAddress.getAddressId() > 0) {
                mOrderSubmitRequest.addressId = mSelectAddress.getAddressId();
            }
            if (mOrderSubmitRequest.addressId <= 0) {
                ToastUtils.show(this, R.string.please_choose_address);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks as checkDrugOrder except solutionId, and here a null request fails silently.
     */
    private boolean checkPhotoDrugOrder() {
        if (mOrderSubmitRequest != null) {
            if (TextUtils.isEmpty(mOrderSubmitRequest.drugTypeCode)) {
                ToastUtils.show(this, R.string.date_erro);
            } else if (TextUtils.isEmpty(mOrderSubmitRequest.drugProvideCode)) {
                ToastUtils.show(this, R.string.date_erro);
            } else {
                if (mSelectAddress != null && mSelectAddress.getAddressId() > 0) {
                    mOrderSubmitRequest.addressId = mSelectAddress.getAddressId();
                }
                if (mOrderSubmitRequest.addressId <= 0) {
                    ToastUtils.show(this, R.string.please_choose_address);
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    private void requestDefaultAddress() {
        CustomerManagerControl.getUserManager().getAddressList(PayOrderActivity.this, AddressInfo.class, true, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                // A reply is ignored once an address has been chosen, so a late response cannot
                // replace the user's pick.
                if (mSelectAddress == null) {
                    AddressInfo addressInfo = (AddressInfo) data;
                    if (addressInfo != null && addressInfo.getData() != null && addressInfo.getData().getAddressList() != null && addressInfo.getData().getAddressList().size() > 0) {
                        /**
                         *用户地址 选取默认地址
                         */
                        mAddressList = addressInfo.getData().getAddressList();
                        final int len = addressInfo.getData().getAddressList().size();
                        // The first address flagged default wins; if none is flagged, the last one
                        // is used, so three addresses with no default select position 2.
                        for (int i = 0; i < len; i++) {
                            if (addressInfo.getData().getAddressList().get(i).isDefault()) {
                                mAddressPosition = i;
                                mSelectAddress = addressInfo.getData().getAddressList().get(i);
                                break;
                            }
                        }
                        if (mSelectAddress == null) {//无默认最后一个
                            mAddressPosition = addressInfo.getData().getAddressList().size() - 1;
                            mSelectAddress = addressInfo.getData().getAddressList().get(mAddressPosition);
                        }
                        setViewAddress();
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Lazy creation keeps one manager, and with it one order id, for the lifetime of this
     * activity.
     */
    private PayNewManager getPayNewManager() {
        if (mPayNewManager == null) {
            mPayNewManager = new PayNewManager(this);
        }
        return mPayNewManager;
    }

    private void payRecord(String payCode) {
        getPayNewManager().payV33(payCode);
    }

    /**
     * Nothing is done here; closing after payment relies on PayFinishCloseActivityEvent, and
     * request code 2006 results are forwarded to the manager.
     */
    @Override
    public void payResultCallBack(boolean isPaySuncess, String message) {
        /**
         * 支付结果回调，此处不处理
         */
    }


    @Override
    public void changeOrderCreateState(boolean isOrder, int orderId) {
    }

    @Override
    public Activity getPageActivity() {
        return PayOrderActivity.this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1126 and 1125 match the request codes used in chooseAddress and chooseCoupon.
        if (requestCode == 1126) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The position defaults to 0 and the list is read under "address"; the bounds
                    // check prevents indexing outside the returned list.
                    mAddressPosition = data.getIntExtra("addressposition", 0);
                    mAddressList = (ArrayList<AddressInfo.Address>) data.getSerializableExtra("address");
                    if (mAddressList != null && mAddressList.size() > mAddressPosition && mAddressPosition >= 0) {
                        mSelectAddress = mAddressList.get(mAddressPosition);
                        setViewAddress();
                    }
                }
            }
        } else if (requestCode == 1125) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // -1 means the user chose no coupon, which clears mSelectCoupons, resets
                    // couponId to 0 and restores the full total.
                    int couponsPosition = data.getIntExtra("couponscheckposition", -1);
                    ArrayList<CouponsInfo.Coupons> couponsAllList = (ArrayList<CouponsInfo.Coupons>) data.getSerializableExtra("couponslist");
                    if (couponsPosition >= 0) {
                        if (couponsAllList != null && couponsAllList.size() > couponsPosition) {
                            mSelectCoupons = couponsAllList.get(couponsPosition);
                            if (mSelectCoupons != null && mSelectCoupons.getCouponId() > 0) {
                                mOrderSubmitRequest.couponId = mSelectCoupons.getCouponId();
                            }
                            setViewCoupon();
                        }
                    } else {
                        mSelectCoupons = null;
                        mOrderSubmitRequest.couponId = 0;
                        setViewCoupon();
                    }
                }
            }
        } else if (requestCode == 2006) {//支付结果
            // Only successful results are forwarded, with the same request code, to the manager
            // that started payment.
            if (resultCode == RESULT_OK) {
                getPayNewManager().onActivityResult(requestCode, resultCode, data);
            }
        }
        // The super call runs for every request code after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
