/*
 * Holds the answer to signing in: data pairs the Customer profile with a Token. Customer has
 * setters for the profile fields a user edits, name through takeMedicineRecordState, while id,
 * customerId, autoLoginCode, followUpState, pushId and followDoctorInfo are only read. PlanInfo
 * and Token expose public fields, and Token also a getter for the token string. All nested types
 * are inner classes, and PlanInfo sits one level deeper, inside Customer.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

/**
 * Sign-in answer: data holds the customer and the token.
 */
public class UserInfo extends BaseMode {

    /**
     * data and the Data fields are public and also have getters, so code may read or reassign them
     * directly.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        public Customer customer;
        public Token token;

        public Customer getCustomer() {
            return customer;
        }

        public Token getToken() {
            return token;
        }
    }

    public class Customer implements BaseEntity {
        /**
         * id and customerId are two separate ints, and nothing here relates them, so pass the one
         * the receiving call expects.
         */
        private int id;
        private int customerId;
        private String name;
        private String nickname;
        private String email;
        private String work;
        private String avatar;
        private String phoneNumber;
        /**
         * sex, height and weight read 0 when absent, so 0 cannot be told apart from a missing
         * value.
         */
        private int sex;
        private int height;
        private int weight;
        /**
         * birthday is a boxed Long and may be null; unboxing it to a long throws
         * NullPointerException.
         */
        private Long birthday;
        private int chiefDoctorId;
        private int takeMedicineRecordState;
        private String autoLoginCode;
        private int followUpState;
        private String pushId;
        private FollowUpDoctorInfo followDoctorInfo;
        /**
         * planInfo is public with no getter and stays null when the answer has no plan data, so
         * check it before reading planEnable or the ids.
         */
        public PlanInfo planInfo;

        /**
         * PlanInfo is an inner class of Customer, so each PlanInfo needs a Customer instance,
         * which itself needs a UserInfo.
         */
        public class PlanInfo implements BaseEntity {
            public boolean planEnable;
            public int planFlowState;
            public int planDoctorId;
            public int privateAssistantId;
        }

        public int getId() {
            return id;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public Long getBirthday() {
            return birthday;
        }

        public void setBirthday(Long birthday) {
            this.birthday = birthday;
        }

        public int getChiefDoctorId() {
            return chiefDoctorId;
        }

        public void setChiefDoctorId(int chiefDoctorId) {
            this.chiefDoctorId = chiefDoctorId;
        }

        public int getTakeMedicineRecordState() {
            return takeMedicineRecordState;
        }

        public void setTakeMedicineRecordState(int takeMedicineRecordState) {
            this.takeMedicineRecordState = takeMedicineRecordState;
        }

        /**
         * autoLoginCode has no setter, so editing the profile through setters never alters it.
         */
        public String getAutoLoginCode() {
            return autoLoginCode;
        }

        public int getFollowUpState() {
            return followUpState;
        }

        public String getPushId() {
            return pushId;
        }

        public FollowUpDoctorInfo getFollowDoctorInfo() {
            return followDoctorInfo;
        }
    }

    public class Token implements BaseEntity {
        /**
         * expire is public with no getter; no unit is given for it, so compare it only with values
         * in the same unit.
         */
        public long expire;
        public String token;

        public String getToken() {
            return token;
        }
    }
}
