/*
 * Extends BaseMode with a single data payload whose inner Data type groups three int fields, a
 * long time value and a Weekly object.
 */
package cn.mivevex.customer.module.base;

import cn.mivevex.customer.module.home.m.Weekly;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class BaseData extends BaseMode {
    public Data data;

    /**
     * Data is a non-static inner class, so each instance belongs to an enclosing BaseData.
     */
    public class Data implements BaseEntity {
        public int isPay;
        public int messageId;
        public long time;
        public int orderId;
        public Weekly weekly;
    }
}
