/*
 * Backs the drug pay screen. loadAddress picks the delivery address, updateCouponPrice works out
 * the payable price from the temp info and the chosen coupons, and createOrder uploads a local
 * photo when needed, posts a single order request and pays the returned order through a PayHelper
 * of pay type 2. The order id is kept, so a later createOrder pays that order again instead of
 * creating another. The temp info and an address must be set before createOrder, and the listener
 * before init or the first getPayHelper call.
 */
package cn.mivevex.customer.view.pay.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.util.MoneyUtil;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.utils.UploadUtil;
import cn.mivevex.customer.view.coupon.presenter.CouponPresenter;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.m.CreateDrugOrderRequest;
import cn.mivevex.customer.view.pay.m.CreateOrderBaseRequest;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;
import cn.mivevex.customer.view.pay.m.CreatePhotoDrugOrderRequest;
import cn.mivevex.customer.view.pay.presenter.DrugOrderPresenter;
import cn.mivevex.customer.view.pay.v.contract.PayDrugView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drug order to pay (see {@link DrugOrderPresenter}). The price is the medicine, the
 * consultation part and the freight, less the chosen coupons (at least 0.01); a photo order's
 * photo is uploaded before the order is created.
 */
public class DrugPresenterImpl implements DrugOrderPresenter {

    /**
     * Also cast to Activity by the fallback pay listener, so it must be an Activity when no
     * listener is set.
     */
    private PayDrugView view;
    private PayHelper.PayResultListener payResultListener;
    private PayHelper payHelper;
    private CreateOrderDrugTempInfo drugTempInfo;
    /**
     * Null until loadAddress succeeds with a non-empty list.
     */
    private ArrayList<AddressInfo.Address> addressList;
    /**
     * -1 until loadAddress picks an address; setSelectedAddress does not change it.
     */
    private int addressPosition = -1;
    /**
     * Once set, by the user or by loadAddress, later loadAddress replies leave it alone.
     */
    private AddressInfo.Address selectedAddress;
    private ArrayList<CouponsInfo.Coupons> selectedCoupons = new ArrayList<>();
    /**
     * 0 until the server returns an order; from then on createOrder only pays.
     */
    private int orderId;

    public DrugPresenterImpl(PayDrugView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // Builds the helper now; if setPayResultListener has not run yet, the helper keeps the
        // fallback listener.
        getPayHelper();
    }

    @Override
    public void setPayResultListener(PayHelper.PayResultListener listener) {
        this.payResultListener = listener;
    }

    @Override
    public void setDrugTempInfo(CreateOrderDrugTempInfo drugTempInfo) {
        this.drugTempInfo = drugTempInfo;
    }

    @Override
    public CreateOrderDrugTempInfo getDrugTempInfo() {
        return drugTempInfo;
    }

    /** The customer's addresses: the default one (else the last) is the delivery address. */
    @Override
    public void loadAddress(Context context) {
        ApiClient.getInstance().getAddressList(context, AddressInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                AddressInfo info = (AddressInfo) data;
                // An address chosen already is kept, and an empty or missing list changes nothing.
                if (selectedAddress != null || info == null || info.getData() == null || info.getData().getAddressList() == null
                        || info.getData().getAddressList().isEmpty()) {
                    return;
                }
                addressList = info.getData().getAddressList();
                // The last address is the fallback: with 3 addresses and none default the position
                // is 2; a default at index 1 gives 1.
                addressPosition = addressList.size() - 1;
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).isDefault()) {
                        addressPosition = i;
                        break;
                    }
                }
                selectedAddress = addressList.get(addressPosition);
                view.refreshAddress();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public ArrayList<AddressInfo.Address> getAddressList() {
        return addressList;
    }

    @Override
    public int getAddressPosition() {
        return addressPosition;
    }

    @Override
    public AddressInfo.Address getSelectedAddress() {
        return selectedAddress;
    }

    @Override
    public void setSelectedAddress(AddressInfo.Address address) {
        this.selectedAddress = address;
    }

    @Override
    public void setSelectedCoupons(List coupons) {
        selectedCoupons = new ArrayList<>();
        if (coupons != null) {
            for (Object o : coupons) {
                if (o instanceof CouponsInfo.Coupons) {
                    selectedCoupons.add((CouponsInfo.Coupons) o);
                }
            }
        }
    }

    @Override
    public void updateCouponPrice() {
        if (drugTempInfo == null) {
            return;
        }
        // Base price = medicine + consultation part + freight, e.g. 30 + 10 + 5 = 45.
        double original = MoneyUtil.add(MoneyUtil.add(drugTempInfo.getDrugSingleOriginalPrice(),
                drugTempInfo.getDrugConsultantDiscountPrice()), drugTempInfo.getFreightDiscountPrice());
        double price = original;
        StringBuilder desc = new StringBuilder();
        for (CouponsInfo.Coupons c : selectedCoupons) {
            // With that 45 and one coupon of 10: 45 - 10 = 35 to pay, and the coupon value shown
            // is 10.
            price = MoneyUtil.sub(price, c.getBaseNum());
            if (desc.length() > 0) {
                desc.append("，");
            }
            desc.append(CouponPresenter.getCouponDesc(c));
        }
        // Coupons worth more than the base give 0.01, never zero or a negative price.
        if (price < 0.01) {
            price = 0.01;
        }
        drugTempInfo.couponsList = selectedCoupons;
        // The local payable price; it is replaced by the server's price once the order is created.
        drugTempInfo.payPrices = price;
        view.setCouponValue(MoneyUtil.sub(original, price));
        view.setCouponDes(desc.toString());
        view.setTotalPrice(price);
    }

    /** Creates the order (uploading a photo order's photo first), then pays it; an order made already is paid again. */
    @Override
    public void createOrder(final Context context, final String payWayCode, final String payWayName) {
        if (drugTempInfo == null || selectedAddress == null) {
            ToastUtils.show(context, R.string.date_erro);
            return;
        }
        // The order was created on an earlier tap; it is paid again with the pay way passed now.
        if (orderId > 0) {
            pay(payWayCode, payWayName);
            return;
        }
        // Upload only when a local photo exists and has no server url yet, so a retry after a
        // successful upload skips it.
        if (!TextUtils.isEmpty(drugTempInfo.localDrugImageUrl) && TextUtils.isEmpty(drugTempInfo.serviceDrugImageUrl)) {
            new UploadUtil(context).uploadImage(drugTempInfo.localDrugImageUrl, "drug_image", true, new UploadUtil.OnImageUploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    // An empty url stops here and no order is created.
                    if (!TextUtils.isEmpty(url)) {
                        drugTempInfo.serviceDrugImageUrl = url;
                        submitOrder(context, payWayCode, payWayName);
                    }
                }

                @Override
                public void onUploadError(String error) {
                }
            });
        } else {
            submitOrder(context, payWayCode, payWayName);
        }
    }

    private void submitOrder(final Context context, final String payWayCode, final String payWayName) {
        CreateOrderBaseRequest request;
        // A server image url makes this a photo order carrying the drug list; otherwise it is a
        // solution order carrying solutionId.
        if (!TextUtils.isEmpty(drugTempInfo.serviceDrugImageUrl)) {
            CreatePhotoDrugOrderRequest photo = new CreatePhotoDrugOrderRequest();
            photo.imageList = new ArrayList<>();
            photo.imageList.add(drugTempInfo.serviceDrugImageUrl);
            photo.drugList = drugTempInfo.drugsList;
            photo.drugTypeCode = drugTempInfo.drugTypeCode;
            photo.drugProvideCode = drugTempInfo.drugProvideCode;
            photo.buyNumber = drugTempInfo.realBuyCount;
            photo.addressId = selectedAddress.getAddressId();
            photo.message = drugTempInfo.message;
            request = photo;
        } else {
            CreateDrugOrderRequest drug = new CreateDrugOrderRequest();
            drug.solutionId = drugTempInfo.solutionId;
            drug.drugTypeCode = drugTempInfo.drugTypeCode;
            drug.drugProvideCode = drugTempInfo.drugProvideCode;
            drug.buyNumber = drugTempInfo.realBuyCount;
            drug.addressId = selectedAddress.getAddressId();
            drug.message = drugTempInfo.message;
            request = drug;
        }
        request.type = drugTempInfo.orderType;
        request.couponIdList = new ArrayList<>();
        // Every chosen coupon's id is sent, in selection order.
        for (CouponsInfo.Coupons c : selectedCoupons) {
            request.couponIdList.add(c.getCouponId());
        }
        ArrayList<String> requests = new ArrayList<>();
        // The request is turned into a JSON string and then wrapped in a list that is serialised
        // again, so the body is a JSON array holding one JSON string.
        requests.add(JsonUtils.toJson(request));
        ApiClient.getInstance().createServiceOrder(context, drugTempInfo.doctorId, JsonUtils.toJson(requests), true, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) != 0) {
                        ToastUtils.show(context, json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // Stored before paying, so a later createOrder pays this order instead of
                    // creating another.
                    orderId = data.getInt("orderId");
                    // The server's price replaces the local one when the reply has it; otherwise
                    // the coupon price stays.
                    drugTempInfo.payPrices = data.optDouble("price", drugTempInfo.payPrices);
                    pay(payWayCode, payWayName);
                } catch (JSONException e) {
                    ToastUtils.show(context, R.string.json_erro);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void pay(String payWayCode, String payWayName) {
        // Order, pay way and temp info are set on each call, so a retry with another pay way uses
        // the new one.
        getPayHelper().setOrderId(orderId);
        getPayHelper().setPayWay(payWayCode, payWayName);
        getPayHelper().setDrugTempInfo(drugTempInfo);
        getPayHelper().pay(payWayCode);
    }

    @Override
    public PayHelper getPayHelper() {
        if (payHelper == null) {
            // Without a listener set, a fallback listener hands the view to the helper as its
            // Activity.
            payHelper = new PayHelper(payResultListener != null ? payResultListener : new PayHelper.PayResultListener() {
                @Override
                public Activity getActivity() {
                    return (Activity) view;
                }
            });
            payHelper.setPayType(2);
        }
        return payHelper;
    }
}
