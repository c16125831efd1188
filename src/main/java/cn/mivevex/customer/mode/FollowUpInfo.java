package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

/**
 * Answer of binding a phone: data tells where the customer goes next (followUpState 0 home,
 * 1 confirm the follow-up, 2 follow-up home) and the doctor who asks for the follow-up.
 */
public class FollowUpInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private int followUpState;
        private FollowUpDoctorInfo followDoctorInfo;

        public int getFollowUpState() {
            return followUpState;
        }

        public FollowUpDoctorInfo getFollowDoctorInfo() {
            return followDoctorInfo;
        }
    }
}
