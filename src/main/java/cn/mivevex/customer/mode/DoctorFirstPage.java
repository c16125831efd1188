package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

/**
 * The doctor's card shown at the top of a new chat: who he is, how many patients he received,
 * how many comments he has and the phrase he greets with.
 */
public class DoctorFirstPage extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private Doctor doctor;

        public Doctor getDoctor() {
            return doctor;
        }
    }

    public static class Doctor implements BaseEntity {
        private int doctorId;
        private String name;
        private String avatar;
        private String hospital;
        private int hospitalAuditState;
        /**
         * The hospital where the doctor sees patients face to face, when he has one.
         */
        public String faceDiagnosisHospitalName;
        private int receptionCount;
        private int commentCount;
        private String welcomePhrase;

        public int getDoctorId() {
            return doctorId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getHospital() {
            return hospital;
        }

        public int getHospitalAuditState() {
            return hospitalAuditState;
        }

        public int getReceptionCount() {
            return receptionCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getWelcomePhrase() {
            return welcomePhrase;
        }
    }
}
