package cn.mivevex.customer.view.pay.v.contract;

/**
 * The drug order's pay screen, as its presenter fills it in.
 */
public interface PayDrugView {
    void setTotalPrice(double totalPrice);

    void setCouponValue(double couponValue);

    void setCouponDes(String couponDes);

    void refreshAddress();
}
