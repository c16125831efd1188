/*
 * Response that extends BaseMode; its data field holds the order and plan record ids, the price,
 * the address id and the newest and paid flags.
 */
package cn.mivevex.customer.view.pay.m;

import cn.mivevex.customer.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class GetSafePlanPayOrderResponse extends BaseMode {

    public GetSafePlanPayOrderInfo data;

    public static class GetSafePlanPayOrderInfo implements BaseEntity {

        public int orderId;
        public int planRecordId;
        public double price;
        public int addressId;
        public boolean isNewest;//是否是最新申请单
        public boolean isPay;//是否支付
    }
}
