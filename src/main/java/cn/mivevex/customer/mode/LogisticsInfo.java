/*
 * Holds a shipment's tracking: a status int, a URL and a list of entries, each with tracking text
 * and a time.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.ArrayList;

public class LogisticsInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private int status;
        private String url;
        private ArrayList<LogisticsList> logisticsList;

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public ArrayList<LogisticsList> getLogisticsList() {
            return logisticsList;
        }
    }

    public class LogisticsList implements BaseEntity {
        private String trackingContent;
        /**
         * trackingTime is a boxed Long and may be null, so check it before unboxing it to a long.
         */
        private Long trackingTime;

        public String getTrackingContent() {
            return trackingContent;
        }

        public Long getTrackingTime() {
            return trackingTime;
        }
    }
}
