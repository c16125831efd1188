/*
 * Response to VIP order creation; VipPayPresenter checks code is 0, then reads data.orderId.
 */
package cn.mivevex.customer.module.auth.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class VipOrderInfo extends BaseMode {
    public Data data;


    public class Data implements BaseEntity {
        public long createTime;
        public int orderId;
        public double price;
    }
}
