/*
 * Response model for the order list: data.orderList holds one OrderList summary per order with its
 * type, doctor, count, price, state and creation time.
 */
package cn.mivevex.customer.module.person.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * Order list info
 */
public class OrderListInfo extends BaseMode {
    public Data data;

    public class Data implements BaseEntity {
        public List<OrderList> orderList;
    }

    public class OrderList implements BaseEntity {
        public int id;
        public int type;
        public String doctorName;
        public int buyNumber;
        public double price;
        public int state;
        public String orderName;
        public long createTime;
    }
}
