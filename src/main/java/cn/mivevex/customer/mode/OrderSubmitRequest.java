/*
 * Holds the fields of an order submission as public mutable fields, with no logic beyond toString.
 * The first group holds the order choices: address, quantity, drug handling codes, coupon,
 * solution, message and drug list. The temp-prefixed values and payPrices are figures worked out
 * while the order is being built.
 */
package cn.mivevex.customer.mode;

import java.util.List;

/**
 * TIPS:订单提交请求类
 */

public class OrderSubmitRequest implements BaseEntity {
    public long addressId;        //订单收地址Id

    public int buyNumber;        //总下单数量
    public String drugTypeCode; //服药方式码
    public String drugProvideCode; //取药方式码
    public String drugTypeName;  //服药方式名称
    public long couponId;   //优惠券Id

    public long solutionId; //订单方案id
    public String message;     //留言
    /**
     * The list of Drugs in the order; it stays null until assigned.
     */
    public List<Drugs> drugLists;


    //动态计算值部分
    public double tempFreight;    //运费
    public double tempTotalPrices; //总金额

    public int tempEveryDrugsCount;  //每瓶药份数（数量）
    public double tempEveryDrugsWeight; //每瓶药重量（g）

    public double payPrices; //选择优惠券后实际支付的价钱

    public String localImageUrl;
    public String serviceImageUrl;


    @Override
    public String toString() {
        // toString leaves out drugTypeName, drugLists and payPrices, so these do not appear in
        // logged output.
        return "OrderSubmitRequest{" +
                "addressId=" + addressId +
                ", buyNumber=" + buyNumber +
                ", drugTypeCode='" + drugTypeCode + '\'' +
                ", drugProvideCode='" + drugProvideCode + '\'' +
                ", couponId=" + couponId +
                ", solutionId=" + solutionId +
                ", message='" + message + '\'' +
                ", tempFreight=" + tempFreight +
                ", tempTotalPrices=" + tempTotalPrices +
                ", tempEveryDrugsCount=" + tempEveryDrugsCount +
                ", tempEveryDrugsWeight=" + tempEveryDrugsWeight +
                ", localImageUrl=" + localImageUrl +
                ", serviceImageUrl=" + serviceImageUrl +
                '}';
    }
}
