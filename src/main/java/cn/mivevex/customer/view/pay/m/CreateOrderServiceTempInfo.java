/*
 * Holds a service fee and its discounted amount for an order being created, on top of the shared
 * type and coupon fields. The setters keep both amounts at or above 0. Setting the original also
 * copies it into the discount, so any discount has to be applied afterwards.
 */
package cn.mivevex.customer.view.pay.m;

public class CreateOrderServiceTempInfo extends CreateOrderBaseTempInfo {

    private double serviceOriginalMoney;//        Double  服务费

    private double serviceDiscountMoney;//        Double  服务费折扣后

    //重置折扣价格（不调用优惠金额折扣接口）
    public void resetDiscountPrice() {
        serviceDiscountMoney = serviceOriginalMoney;
    }

    public double getServiceOriginalMoney() {
        return serviceOriginalMoney > 0 ? serviceOriginalMoney : 0;
    }

    public void setServiceOriginalMoney(double serviceOriginalMoney) {
        this.serviceOriginalMoney = serviceOriginalMoney >= 0 ? serviceOriginalMoney : 0;
        serviceDiscountMoney = this.serviceOriginalMoney;
    }

    public double getServiceDiscountMoney() {
        // Reads as 0 for anything not above zero; for example, after setServiceDiscountMoney(-1)
        // it returns 0.
        return serviceDiscountMoney > 0 ? serviceDiscountMoney : 0;
    }

    public void setServiceDiscountMoney(double serviceDiscountMoney) {
        this.serviceDiscountMoney = serviceDiscountMoney >= 0 ? serviceDiscountMoney : 0;
    }

    @Override
    public String toString() {
        return "CreateOrderServiceTempInfo{" +
                "orderType=" + orderType + "" +
                "serviceOriginalMoney=" + serviceOriginalMoney +
                ", serviceDiscountMoney=" + serviceDiscountMoney +
                '}';
    }
}
