/*
 * Declares what a safe plan pay screen needs from its presenter: setters for the plan, the
 * listener and the callback, loaders for the hint text, final price, default address, plan image
 * and pay ways, address selection, and submitOrder, which pays the order after the pay way has
 * been given through setPayWay.
 */
package cn.mivevex.customer.view.pay.presenter;

import android.content.Context;

import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.helper.PayWayPresenter;

import java.util.ArrayList;

/**
 * The safe plan's order: its price, the delivery address, the pay ways; submitting pays it
 * (creating it first when the server has none yet).
 */
public interface PaySafePlanPresenter {
    void setShoppingComplex(boolean shoppingComplex);

    void setPayResultListener(PayHelper.PayResultListener listener);

    void setPlanApplicationId(int planApplicationId);

    void setPayActionCallback(PayWayContract.PayActionCallback callback);

    void loadPayWays(Context context);

    void loadHintText(Context context);

    void loadFinalPrice(Context context);

    void loadDefaultAddress(Context context);

    void loadPlanImage(Context context);

    PayWayPresenter getPayWayPresenter();

    AddressInfo.Address getAddress();

    void setAddress(AddressInfo.Address address);

    ArrayList<AddressInfo.Address> getAddressList();

    int getAddressPosition();

    void setPayWay(String payWayCode, String payWayName);

    void submitOrder(Context context);

    PayHelper getPayHelper();
}
