package cn.mivevex.customer.view.pay.v.contract;

/**
 * The consultation order screen, as its presenter fills it in.
 */
public interface ActivityResultHandler {
    void setCreateTime(long date);

    void setOrderStatus(int currentStatus, String orderStatusDesc);

    void setOriginalCost(double originalPrice);

    void setTotalPrice(double totalPrice);

    void updateCouponView();

    void setCouponValue(double couponValue);

    void setCouponDes(String couponDes);

    /** 1 shows the title's right button (cancel the order), anything else hides it. */
    void setRightTitleVisible(int visible);

    void showActionList();
}
