package cn.mivevex.customer.view.pay.presenter;

import android.content.Context;

import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A drug order to pay: its medicine, the delivery address and coupons; the order is created when
 * the customer pays.
 */
public interface DrugOrderPresenter {
    void init();

    void setPayResultListener(PayHelper.PayResultListener listener);

    void setDrugTempInfo(CreateOrderDrugTempInfo drugTempInfo);

    CreateOrderDrugTempInfo getDrugTempInfo();

    void loadAddress(Context context);

    ArrayList<AddressInfo.Address> getAddressList();

    int getAddressPosition();

    AddressInfo.Address getSelectedAddress();

    void setSelectedAddress(AddressInfo.Address address);

    void setSelectedCoupons(List coupons);

    void updateCouponPrice();

    void createOrder(Context context, String payWayCode, String payWayName);

    PayHelper getPayHelper();
}
