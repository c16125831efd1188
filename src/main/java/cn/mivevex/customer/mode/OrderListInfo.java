/*
 * Response model for an order list: Data holds OrderInfo entries with ids, order number, prices,
 * payment flag, times, state and type.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.List;

public class OrderListInfo extends BaseMode{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public class Data implements BaseEntity{
        public List<OrderInfo> orderList;

    }
    public class OrderInfo implements BaseEntity{
        public int buyNumber;
        public int couponId;
        public long createTime;
        public int customerId;
        public int doctorId;
        /**
         * isPay and payTime are separate fields; payTime is a primitive long and reads 0 when the
         * payload omits it.
         */
        public boolean isPay;
        public int orderId;
        public String orderNo;
        public double originalPrice;
        public long payTime;
        public double price;
        public int recordId;
        public int state;
        public int type;

    }
}
