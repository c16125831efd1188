package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

/**
 * Chat information of a doctor: whether he is online (onlineState 1 online, 2 offline) and the
 * reply he leaves while offline.
 */
public class DoctorChatInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private DoctorOnlineState doctorOnlineState;

        public DoctorOnlineState getDoctorOnlineState() {
            return doctorOnlineState;
        }
    }

    public static class DoctorOnlineState implements BaseEntity {
        private int onlineState;
        private String replyMsg;

        public int getOnlineState() {
            return onlineState;
        }

        public void setOnlineState(int onlineState) {
            this.onlineState = onlineState;
        }

        public String getReplyMsg() {
            return replyMsg;
        }
    }
}
