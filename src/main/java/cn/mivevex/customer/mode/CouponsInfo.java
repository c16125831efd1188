/*
 * Holds coupons under data.couponList. Each coupon has an id, a name, a base number, a calculation
 * type and an end time stored as a long.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.ArrayList;

public class CouponsInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public ArrayList<Coupons> couponList;
    }

    /**
     * Coupons is an inner, non-static class, so each instance is tied to an enclosing CouponsInfo
     * and must be created through one.
     */
    public class Coupons implements BaseEntity {
        private int couponId;
        private String name;
        private double baseNum;
        private int calculateType;
        private long endTime;

        public int getCouponId() {
            return couponId;
        }

        public String getName() {
            return name;
        }

        public double getBaseNum() {
            return baseNum;
        }

        public int getCalculateType() {
            return calculateType;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
