/*
 * Holds doctors under data.doctorList. Each has an id, name, avatar, title, hospital with its
 * audit state, expertise text and an online value.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * The doctors who joined lately (getAllNewDoctorInfo), a page at a time.
 */
public class NewDoctorInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public List<NewDoctor> doctorList;
    }

    /**
     * isOnline: 1 online, else offline; expertiseArea with "，" or "," between the areas.
     */
    public class NewDoctor implements BaseEntity {
        private int doctorId;
        private String name;
        private String avatar;
        private String title;
        private String hospital;
        private int hospitalAuditState;
        /**
         * expertiseArea is a single string; splitting it into separate areas is up to whoever
         * reads this object.
         */
        private String expertiseArea;
        private int isOnline;

        public int getDoctorId() {
            return doctorId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getHospital() {
            return hospital;
        }

        public int getHospitalAuditState() {
            return hospitalAuditState;
        }

        public String getExpertiseArea() {
            return expertiseArea;
        }

        /**
         * Returns the raw int rather than a boolean, so callers must compare it to a value. An
         * unset field reads 0, which is not 1 and so counts as offline.
         */
        public int isOnline() {
            return isOnline;
        }
    }
}
