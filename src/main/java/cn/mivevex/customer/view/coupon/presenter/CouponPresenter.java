package cn.mivevex.customer.view.coupon.presenter;

import cn.mivevex.core.util.MoneyUtil;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.view.pay.m.CreateOrderServiceTempInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons chosen for a service order and what they take off its price (never below 0.01).
 */
public class CouponPresenter {

    private CreateOrderServiceTempInfo orderTempInfo;
    private ArrayList<CouponsInfo.Coupons> selectedCoupons;

    /** How a coupon reads on an order: its name. */
    public static String getCouponDesc(CouponsInfo.Coupons coupon) {
        return coupon == null || coupon.getName() == null ? "" : coupon.getName();
    }

    public static String getCouponDescription(CouponsInfo.Coupons coupon) {
        return getCouponDesc(coupon);
    }

    public void setOrderTempInfo(CreateOrderServiceTempInfo orderTempInfo) {
        this.orderTempInfo = orderTempInfo;
    }

    public CreateOrderServiceTempInfo getOrderTempInfo() {
        return orderTempInfo;
    }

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

    /** The ids of the chosen coupons, sent with the order. */
    public ArrayList<Integer> getCouponIdList() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (selectedCoupons != null) {
            for (CouponsInfo.Coupons c : selectedCoupons) {
                ids.add(c.getCouponId());
            }
        }
        return ids;
    }

    /** The price after the chosen coupons: the original price less their values, at least 0.01. */
    public void calculatePrices() {
        if (orderTempInfo == null) {
            return;
        }
        double price = orderTempInfo.getServiceOriginalMoney();
        if (selectedCoupons != null) {
            for (CouponsInfo.Coupons c : selectedCoupons) {
                price = MoneyUtil.sub(price, c.getBaseNum());
            }
        }
        orderTempInfo.setServiceDiscountMoney(price < 0.01 ? 0.01 : price);
    }

    /** The names of the chosen coupons, or "" without any. */
    public String getCouponText() {
        StringBuilder sb = new StringBuilder();
        if (selectedCoupons != null) {
            for (CouponsInfo.Coupons c : selectedCoupons) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(getCouponDesc(c));
            }
        }
        return sb.toString();
    }
}
