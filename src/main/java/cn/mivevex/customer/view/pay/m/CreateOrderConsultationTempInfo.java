/*
 * Holds a consultation fee and its discounted amount for an order being created, on top of the
 * shared type and coupon fields. Both amounts are kept at or above 0 because the setters turn
 * negatives into 0. Setting the original fee also resets the discount to it, so set the original
 * before any discount.
 */
package cn.mivevex.customer.view.pay.m;

public class CreateOrderConsultationTempInfo extends CreateOrderBaseTempInfo {

    private double consultantOriginalMoney; //        Double  医生服务费
    private double consultantDiscountMoney; //        Double  医生服务费折扣后

    //重置折扣价格（不调用优惠金额折扣接口）
    public void resetDiscountMoney() {
        consultantDiscountMoney = consultantOriginalMoney;
    }

    public void setConsultantOriginalMoney(double consultantOriginalMoney) {
        // A fee of -5 is stored as 0, and the discount becomes 0 too; a fee of 30 stays 30 and the
        // discount becomes 30.
        this.consultantOriginalMoney = consultantOriginalMoney >= 0 ? consultantOriginalMoney : 0;
        consultantDiscountMoney = this.consultantOriginalMoney
        ;
    }

    public double getConsultantOriginalMoney() {
        // Reports 0 for any stored value that is not above zero, such as -0.0.
        return consultantOriginalMoney > 0 ? consultantOriginalMoney : 0;
    }

    public void setConsultantDiscountMoney(double serviceDiscountMoney) {
        this.consultantDiscountMoney = serviceDiscountMoney >= 0 ? serviceDiscountMoney : 0;
    }

    public double getConsultantDiscountMoney() {
        return consultantDiscountMoney > 0 ? consultantDiscountMoney : 0;
    }

    @Override
    public String toString() {
        return "CreateOrderConsultationTempInfo{" +
                "orderType=" + orderType + "" +
                "consultantOriginalMoney=" + consultantOriginalMoney +
                ", consultantDiscountMoney=" + consultantDiscountMoney +
                '}';
    }
}
