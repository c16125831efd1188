package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

/**
 * What the follow-up first shows (getFollowUpFirst): the doctor who follows the customer up.
 */
public class FollowUpFirstInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public FollowUpDetailInfo followUpDetailInfo;
    }

    /**
     * The doctor: avatar, name, hospital (with its audit state), introduction and expertise
     * ("，" or "," between the areas).
     */
    public class FollowUpDetailInfo implements BaseEntity {
        private String avatar;
        private String name;
        private String hospital;
        private int hospitalAuditState;
        private String info;
        private String expertiseArea;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getHospital() {
            return hospital;
        }

        public int getHospitalAuditState() {
            return hospitalAuditState;
        }

        public String getInfo() {
            return info;
        }

        public String getExpertiseArea() {
            return expertiseArea;
        }
    }
}
