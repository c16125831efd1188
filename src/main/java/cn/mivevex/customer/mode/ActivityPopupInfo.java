/*
 * Response model for a promotional popup. It extends BaseMode with a data field holding Data,
 * which wraps one ActivityPopup carrying the picture, link, name, id, time bounds, count and
 * interval. Both nested classes are inner, not static, so creating one directly in code needs an
 * enclosing ActivityPopupInfo instance.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

public class ActivityPopupInfo extends BaseMode{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wrapper whose only content is the popup; getActivityPopup returns null when the payload
     * carries none.
     */
    public class Data implements BaseEntity{
        private ActivityPopup activityPopup;

        public ActivityPopup getActivityPopup() {
            return activityPopup;
        }

        public void setActivityPopup(ActivityPopup activityPopup) {
            this.activityPopup = activityPopup;
        }
    }

    public class ActivityPopup implements BaseEntity{
        private String popupPicture;
        /**
         * activityPopupId is a primitive int, so it reads 0 when absent, and a caller cannot tell
         * a missing id from an id of zero.
         */
        private int activityPopupId;
        /**
         * This class applies no conversion or ordering check to beginTime and endTime; they are
         * returned exactly as stored.
         */
        private long beginTime;
        private long endTime;
        /**
         * popupNumber and intervalTime are primitive longs that default to 0 when unset, so 0 may
         * mean either an explicit zero or a missing value.
         */
        private long popupNumber;
        private String popupName;
        private String linkUrl;
        private long intervalTime;

        public String getPopupPicture() {
            return popupPicture;
        }

        public void setPopupPicture(String popupPicture) {
            this.popupPicture = popupPicture;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getActivityPopupId() {
            return activityPopupId;
        }

        public void setActivityPopupId(int activityPopupId) {
            this.activityPopupId = activityPopupId;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getPopupNumber() {
            return popupNumber;
        }

        public void setPopupNumber(long popupNumber) {
            this.popupNumber = popupNumber;
        }

        public String getPopupName() {
            return popupName;
        }

        public void setPopupName(String popupName) {
            this.popupName = popupName;
        }

        public long getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(long intervalTime) {
            this.intervalTime = intervalTime;
        }
    }
}
