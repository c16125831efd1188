package cn.mivevex.customer.view.coupon.presenter;

import android.content.Context;

import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.view.coupon.v.callback.CouponsCallback;
import cn.mivevex.customer.view.pay.m.CreateOrderBaseTempInfo;
import cn.mivevex.customer.view.pay.m.CreateOrderTempInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The coupon list of view/coupon/v/CouponsActivity: the customer's coupons, the code that adds one, and the coupon
 * chosen for the order being paid (one per order; an expired one can't be chosen).
 */
public class CouponsPresenter {

    private CouponsCallback view;
    private CreateOrderTempInfo createOrderTempInfo;
    private ArrayList<CouponsInfo.Coupons> coupons = new ArrayList<>();
    private ArrayList<CouponsInfo.Coupons> selectedCoupons = new ArrayList<>();

    public CouponsPresenter(CouponsCallback view) {
        this.view = view;
    }

    /** The order being paid: the coupons it has already are the chosen ones. */
    public void setCreateOrderTempInfo(CreateOrderTempInfo createOrderTempInfo) {
        this.createOrderTempInfo = createOrderTempInfo;
        selectedCoupons = new ArrayList<>();
        CreateOrderBaseTempInfo order = createOrderTempInfo == null ? null
                : createOrderTempInfo.getOrderDrugTempInfo() != null ? createOrderTempInfo.getOrderDrugTempInfo()
                : createOrderTempInfo.getOrderConsultationTempInfo() != null ? createOrderTempInfo.getOrderConsultationTempInfo()
                : createOrderTempInfo.getOderServiceTempInfo();
        if (order != null && order.couponsList != null) {
            selectedCoupons.addAll(order.couponsList);
        }
    }

    public void loadCoupons(Context context) {
        CustomerManagerControl.getUserManager().getCoupons(context, CouponsInfo.class, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                CouponsInfo info = (CouponsInfo) data;
                coupons = info.data == null || info.data.couponList == null ? new ArrayList<CouponsInfo.Coupons>() : info.data.couponList;
                // the chosen ones as the list holds them now (one used up meanwhile is no longer chosen)
                ArrayList<CouponsInfo.Coupons> chosen = new ArrayList<>();
                for (CouponsInfo.Coupons c : coupons) {
                    if (isChosen(c)) {
                        chosen.add(c);
                    }
                }
                selectedCoupons = chosen;
                view.refreshAdapter();
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /** Adds the coupon of this code (typed, or scanned: fromQrCode); a refused code leaves the list as it was. */
    public void addCoupon(Context context, String code, final boolean fromQrCode) {
        CustomerManagerControl.getUserManager().bindCoupon(context, code, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (new JSONObject(result).getInt("code") == 0) {
                        view.onAddSuccess();
                        return;
                    }
                } catch (Exception e) {
                }
                view.reloadCoupons(fromQrCode);
            }

            @Override
            public void onError(String msg) {
                view.reloadCoupons(fromQrCode);
            }
        });
    }

    public ArrayList<CouponsInfo.Coupons> getCoupons() {
        return coupons;
    }

    public ArrayList<CouponsInfo.Coupons> getSelectedCoupons() {
        return selectedCoupons;
    }

    /** A coupon can be chosen for an order until it runs out. */
    public boolean checkSelectable(CouponsInfo.Coupons coupon) {
        return createOrderTempInfo != null && coupon.getEndTime() > System.currentTimeMillis();
    }

    /** Whether the coupon at this position of the list is chosen. */
    public boolean checkPositionSelectable(int position) {
        return position >= 0 && position < coupons.size() && isChosen(coupons.get(position));
    }

    /** A chosen coupon tapped is no longer chosen; another replaces the chosen one. */
    public void onCouponClicked(CouponsInfo.Coupons coupon) {
        boolean chosen = isChosen(coupon);
        selectedCoupons = new ArrayList<>();
        if (!chosen && checkSelectable(coupon)) {
            selectedCoupons.add(coupon);
        }
    }

    private boolean isChosen(CouponsInfo.Coupons coupon) {
        for (CouponsInfo.Coupons c : selectedCoupons) {
            if (c.getCouponId() == coupon.getCouponId()) {
                return true;
            }
        }
        return false;
    }
}
