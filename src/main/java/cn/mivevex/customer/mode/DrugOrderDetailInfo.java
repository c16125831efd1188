/*
 * Describes a single drug order under data.drugBuyRecord and links it to a customer and a solution
 * by id. Prices are doubles and times are longs. The address reuses AddressInfo.Address and the
 * coupons reuse CouponsInfo.Coupons, so changes to those types also change what this one holds.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * A drug order (data.drugBuyRecord): its state, prices, coupons, medicine, address and delivery.
 */
public class DrugOrderDetailInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private OrderDetail drugBuyRecord;

        public OrderDetail getDrugBuyRecord() {
            return drugBuyRecord;
        }
    }

    public class OrderDetail implements BaseEntity {
        private int drugBuyRecordId;
        private int customerId;
        private int solutionId;
        /** 1 unpaid, 2 paid, 3 received, 4 rated, 5 cancelled, 6 refunding, 7 refunded. */
        private int state;
        private int expressState;
        private double price;
        private double originalPrice;
        private long createTime;
        /**
         * payTime is a primitive long, so an order that was never given one reads 0, not null.
         */
        private long payTime;
        private AddressInfo.Address address;
        /** 2 a prescription's medicine, 3 a photo's medicine. */
        public int type;
        /**
         * buyNumber, drugList and couponList, like type, are public fields with no getters, so
         * they are read directly.
         */
        public int buyNumber;
        public List<Drugs> drugList;
        public List<CouponsInfo.Coupons> couponList;

        public int getDrugBuyRecordId() {
            return drugBuyRecordId;
        }

        public int getCustomerId() {
            return customerId;
        }

        public int getSolutionId() {
            return solutionId;
        }

        public int getState() {
            return state;
        }

        public int getExpressState() {
            return expressState;
        }

        /**
         * getPrice and getOriginalPrice return two separately stored values; nothing here derives
         * one from the other.
         */
        public double getPrice() {
            return price;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getPayTime() {
            return payTime;
        }

        public AddressInfo.Address getAddress() {
            return address;
        }
    }
}
