package cn.mivevex.customer.view.pay.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.GetCopywriterTextInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.helper.PayWayPresenter;
import cn.mivevex.customer.view.pay.m.CreateSafePlanOrderRequest;
import cn.mivevex.customer.view.pay.m.GetSafePlanPayOrderResponse;
import cn.mivevex.customer.view.pay.presenter.PaySafePlanPresenter;
import cn.mivevex.customer.view.pay.v.contract.PaySafePlanView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The safe plan's order (see {@link PaySafePlanPresenter}): the server's pay order of the plan
 * application gives the price and whether it is paid; paying creates the order first when the
 * server has none for the application yet. A paid shopping package is reported as
 * "IS_SHOPPING_COMPLEX".
 */
public class PaySafePlanPresenterImpl implements PaySafePlanPresenter {

    private PaySafePlanView view;
    private PayHelper.PayResultListener payResultListener;
    private PayWayContract.PayActionCallback payActionCallback;
    private PayWayPresenter payWayPresenter;
    private PayHelper payHelper;
    private boolean shoppingComplex;
    private int planApplicationId;
    private GetSafePlanPayOrderResponse.GetSafePlanPayOrderInfo payOrder;
    private int createdOrderId;
    private ArrayList<AddressInfo.Address> addressList;
    private int addressPosition = -1;
    private AddressInfo.Address address;
    private String payWayCode;
    private String payWayName;

    public PaySafePlanPresenterImpl(PaySafePlanView view) {
        this.view = view;
    }

    @Override
    public void setShoppingComplex(boolean shoppingComplex) {
        this.shoppingComplex = shoppingComplex;
    }

    @Override
    public void setPayResultListener(PayHelper.PayResultListener listener) {
        this.payResultListener = listener;
    }

    @Override
    public void setPlanApplicationId(int planApplicationId) {
        this.planApplicationId = planApplicationId;
    }

    @Override
    public void setPayActionCallback(PayWayContract.PayActionCallback callback) {
        this.payActionCallback = callback;
    }

    @Override
    public void loadPayWays(Context context) {
        getPayWayPresenter().loadPayWays(context);
    }

    @Override
    public void loadHintText(Context context) {
        loadCopywriter(context, "safe_plan_pay_hint", false);
    }

    @Override
    public void loadPlanImage(Context context) {
        loadCopywriter(context, "safe_plan_pay_image", true);
    }

    private void loadCopywriter(Context context, String key, final boolean image) {
        ApiClient.getInstance().requestCopywriter(context, "single", key, GetCopywriterTextInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                GetCopywriterTextInfo info = (GetCopywriterTextInfo) data;
                if (info != null && info.data != null && info.data.list != null && !info.data.list.isEmpty()) {
                    String value = info.data.list.get(0).value;
                    if (image) {
                        view.showPlanImage(value);
                    } else {
                        view.showHintText(value);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /** The plan's pay order: its price, and paid or not. */
    @Override
    public void loadFinalPrice(Context context) {
        ApiClient.getInstance().fetchSafePlanOrder(context, planApplicationId, GetSafePlanPayOrderResponse.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                GetSafePlanPayOrderResponse response = (GetSafePlanPayOrderResponse) data;
                if (response == null || response.data == null) {
                    return;
                }
                payOrder = response.data;
                view.showFinalPrice(payOrder.price);
                if (payOrder.isPay) {
                    view.showPaid();
                    view.disablePayButton();
                } else {
                    view.showPayNow();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /** The customer's addresses: the default one (else the last) is the delivery address. */
    @Override
    public void loadDefaultAddress(Context context) {
        ApiClient.getInstance().getAddressList(context, AddressInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                AddressInfo info = (AddressInfo) data;
                if (address != null || info == null || info.getData() == null || info.getData().getAddressList() == null
                        || info.getData().getAddressList().isEmpty()) {
                    return;
                }
                addressList = info.getData().getAddressList();
                addressPosition = addressList.size() - 1;
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).isDefault()) {
                        addressPosition = i;
                        break;
                    }
                }
                address = addressList.get(addressPosition);
                view.showAddress();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public PayWayPresenter getPayWayPresenter() {
        if (payWayPresenter == null) {
            payWayPresenter = new PayWayPresenter(payActionCallback);
        }
        return payWayPresenter;
    }

    @Override
    public AddressInfo.Address getAddress() {
        return address;
    }

    @Override
    public void setAddress(AddressInfo.Address address) {
        this.address = address;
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
    public void setPayWay(String payWayCode, String payWayName) {
        this.payWayCode = payWayCode;
        this.payWayName = payWayName;
    }

    /** Pays the plan's order; a paid one is not paid twice, and the address is needed. */
    @Override
    public void submitOrder(final Context context) {
        if (payOrder != null && payOrder.isPay) {
            ToastUtils.show(context, "已支付");
            return;
        }
        if (address == null) {
            ToastUtils.show(context, "请选择您的送货地址");
            return;
        }
        if (payOrder != null && payOrder.orderId > 0) {
            pay(payOrder.orderId);
            return;
        }
        if (createdOrderId > 0) {
            pay(createdOrderId);
            return;
        }
        CreateSafePlanOrderRequest request = new CreateSafePlanOrderRequest();
        request.type = 7;
        request.planApplicationId = planApplicationId;
        request.addressId = address.getAddressId();
        request.couponIdList = new ArrayList<>();
        ArrayList<String> requests = new ArrayList<>();
        requests.add(JsonUtils.toJson(request));
        ApiClient.getInstance().createServiceOrder(context, 0, JsonUtils.toJson(requests), true, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) != 0) {
                        ToastUtils.show(context, json.optString("msg"));
                        return;
                    }
                    createdOrderId = json.getJSONObject("data").getInt("orderId");
                    pay(createdOrderId);
                } catch (JSONException e) {
                    ToastUtils.show(context, R.string.json_erro);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void pay(int orderId) {
        getPayHelper().setOrderId(orderId);
        getPayHelper().setPayWay(payWayCode, payWayName);
        getPayHelper().pay(payWayCode);
    }

    @Override
    public PayHelper getPayHelper() {
        if (payHelper == null) {
            payHelper = new PayHelper(new PayHelper.PayResultListener() {
                @Override
                public Activity getActivity() {
                    return payResultListener.getActivity();
                }

                @Override
                public void onPayResult(boolean paySuccess, String message) {
                    payResultListener.onPayResult(paySuccess, paySuccess && shoppingComplex ? "IS_SHOPPING_COMPLEX" : message);
                }
            });
            payHelper.setPayType(7);
        }
        return payHelper;
    }
}
