/*
 * Response model for a tracking list: data.logisticsList holds entries of time and text, which
 * LogisticsDetailActivity hands to its list adapter.
 */
package cn.mivevex.customer.view.common.m;

import cn.mivevex.customer.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class LogisticsListInfo extends BaseMode{

    public Data data;

    public static class Data implements BaseEntity {

        public List<LogisticsList> logisticsList;


        public static class LogisticsList implements BaseEntity{
            public long trackingTime;
            public String trackingContent;

            public String getTrackingContent() {
                return trackingContent;
            }

            /**
             * Boxes the primitive long into a Long, so an unset field gives 0, never null.
             */
            public Long getTrackingTime() {
                return trackingTime;
            }
        }
    }

}
