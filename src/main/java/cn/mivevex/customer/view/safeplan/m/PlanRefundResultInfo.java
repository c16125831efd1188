/*
 * Refund result reply whose data carries a numeric state and a message id.
 */
package cn.mivevex.customer.view.safeplan.m;

import cn.mivevex.customer.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class PlanRefundResultInfo extends BaseMode {


    public Data data;

    public static class Data implements BaseEntity {

        public int state;

        public int  messageId;
    }

}
