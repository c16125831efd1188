/*
 * Collects what a drug order needs before it is sent. Public fields hold the prescription,
 * delivery, drug list and buy counts. Three private price pairs (single pack, consultation,
 * freight) each have an original and a discounted value. The pairs are reached only through
 * setters that clamp negatives to 0, and each original setter also overwrites its discount, so
 * callers set originals first and then apply coupon discounts; resetDiscountPrice undoes those
 * discounts. The public fields, payPrices included, are not checked here or derived from the
 * pairs.
 */
package cn.mivevex.customer.view.pay.m;

import cn.mivevex.customer.mode.Drugs;

import java.util.List;

public class CreateOrderDrugTempInfo extends CreateOrderBaseTempInfo {

    public double payPrices; //        Double  支付价格（所有价格）
    public int doctorId; //        Integer  医生Id
    public int solutionId; //        Integer  处方Id
    public int consultantRecordId; //        Integer  预问诊id
    public int everyDrugNumberCount; //        Integer  每包药剂数
    public double everyDrugWeight; //        Double  每毫升克数
    public String message; //        String  备注
    public int addressId; //        Integer  收货地址id（addressId）
    public int treatTime; //        Integer  使用天数（treatTime）

    public String localDrugImageUrl;
    public String serviceDrugImageUrl;
    public String drugTypeCode; //        String  购药药方type
    public String drugTypeName;
    public String drugProvideCode;
    public List<Drugs> drugsList; //        List<Drug>    购药药方

    public int bestBuyCount; //        Integer    推荐购买数量

    public int realBuyCount; //        Integer    实际输入购买数量

    /**
     * These fields are private so that writes go through the clamping setters; each pair starts at
     * 0 and stays at or above 0.
     */
    private double drugSingleOriginalPrice; //        Double  购药原总价格（单包价格）
    private double drugSingleDiscountPrice; //        Double  购药优惠价格（单包，针对优惠券）

    private double drugConsultantOriginalPrice;
    private double drugConsultantDiscountPrice;

    private double freightOriginalPrice;
    private double freightDiscountPrice;

    //重置折扣价格（不调用优惠金额折扣接口）
    public void resetDiscountPrice() {
        // All three pairs are restored together, so this method cannot reset the discount for one
        // charge alone.
        drugSingleDiscountPrice = drugSingleOriginalPrice;
        drugConsultantDiscountPrice = drugConsultantOriginalPrice;
        freightDiscountPrice = freightOriginalPrice;
    }

    public double getDrugSingleOriginalPrice() {
        return drugSingleOriginalPrice;
    }

    public void setDrugSingleOriginalPrice(double drugSingleOriginalPrice) {
        // This setter checks > 0, so a negative value is stored as 0. The discount is then aligned
        // to the original, so any discount set before this call is lost.
        this.drugSingleOriginalPrice = drugSingleOriginalPrice > 0 ? drugSingleOriginalPrice : 0;
        drugSingleDiscountPrice = this.drugSingleOriginalPrice;
    }

    public double getDrugSingleDiscountPrice() {
        return drugSingleDiscountPrice;
    }

    public void setDrugSingleDiscountPrice(double drugSingleDiscountPrice) {
        // A discount of 0 or below is stored as 0, so -3 becomes 0 and 4.5 stays 4.5; it is not
        // compared with the original price.
        this.drugSingleDiscountPrice = drugSingleDiscountPrice > 0 ? drugSingleDiscountPrice : 0;
    }

    public double getDrugConsultantOriginalPrice() {
        // Only this getter clamps on read; the other price getters return the stored field as it
        // is, and the setters already keep that field at or above 0.
        return drugConsultantOriginalPrice > 0 ? drugConsultantOriginalPrice : 0;
    }

    public void setDrugConsultantOriginalPrice(double drugConsultantOriginalPrice) {
        // This setter clamps like the others and aligns the discount: after
        // setDrugConsultantOriginalPrice(20), both values are 20 until a discount is set.
        this.drugConsultantOriginalPrice = drugConsultantOriginalPrice >= 0 ? drugConsultantOriginalPrice : 0;
        drugConsultantDiscountPrice = this.drugConsultantOriginalPrice;
    }

    public double getDrugConsultantDiscountPrice() {
        return drugConsultantDiscountPrice;
    }

    public void setDrugConsultantDiscountPrice(double drugConsultantDiscountPrice) {
        this.drugConsultantDiscountPrice = drugConsultantDiscountPrice > 0 ? drugConsultantDiscountPrice : 0;
    }

    public void setFreightOriginalPrice(double freightOriginalPrice) {
        this.freightOriginalPrice = freightOriginalPrice >= 0 ? freightOriginalPrice : 0;
        // Call order matters: setFreightOriginalPrice(12) then setFreightDiscountPrice(8) leaves
        // 12 and 8, but the reverse order leaves both at 12.
        freightDiscountPrice = this.freightOriginalPrice;
    }

    public double getFreightOriginalPrice() {
        return freightOriginalPrice;
    }

    public void setFreightDiscountPrice(double freightDiscountPrice) {
        this.freightDiscountPrice = freightDiscountPrice >= 0 ? freightDiscountPrice : 0;
    }

    public double getFreightDiscountPrice() {
        return freightDiscountPrice;
    }

    @Override
    public String toString() {
        // Includes the private prices, so the string shows all three original and discount pairs.
        return "CreateOrderDrugTempInfo{" +
                "orderType=" + orderType + "" +
                "payPrices=" + payPrices +
                ", doctorId=" + doctorId +
                ", solutionId=" + solutionId +
                ", consultantRecordId=" + consultantRecordId +
                ", everyDrugNumberCount=" + everyDrugNumberCount +
                ", everyDrugWeight=" + everyDrugWeight +
                ", message='" + message + '\'' +
                ", addressId=" + addressId +
                ", treatTime=" + treatTime +
                ", localDrugImageUrl='" + localDrugImageUrl + '\'' +
                ", serviceDrugImageUrl='" + serviceDrugImageUrl + '\'' +
                ", drugTypeCode='" + drugTypeCode + '\'' +
                ", drugTypeName='" + drugTypeName + '\'' +
                ", drugProvideCode='" + drugProvideCode + '\'' +
                ", drugsList=" + drugsList +
                ", bestBuyCount=" + bestBuyCount +
                ", realBuyCount=" + realBuyCount +
                ", drugSingleOriginalPrice=" + drugSingleOriginalPrice +
                ", drugSingleDiscountPrice=" + drugSingleDiscountPrice +
                ", drugConsultantOriginalPrice=" + drugConsultantOriginalPrice +
                ", drugConsultantDiscountPrice=" + drugConsultantDiscountPrice +
                ", freightOriginalPrice=" + freightOriginalPrice +
                ", freightDiscountPrice=" + freightDiscountPrice +
                '}';
    }
}
