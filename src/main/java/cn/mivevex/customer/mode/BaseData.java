/*
 * Response model extending BaseMode whose single Data payload bundles a wait-count range, a
 * message id and time, send and solution flags, a doctor list, a case mirror id, an author id and
 * a free-form ext string. Each field is private and has a getter and setter pair.
 */
package cn.mivevex.customer.mode;

import cn.mivevex.customer.module.auth.m.DoctorInfo;
import com.pelnevel.core.mode.BaseMode;
import java.util.ArrayList;

public class BaseData extends BaseMode{
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements BaseEntity{
        /**
         * minWaitCount and maxWaitCount are independent ints, and nothing here enforces min <=
         * max.
         */
        private int minWaitCount;
        private int maxWaitCount;
        private int messageId;
        /**
         * time is a boxed Long, so unlike the int fields it stays null when absent, and unboxing
         * getTime() into a long then throws NullPointerException.
         */
        private Long time;
        /**
         * The accessors are isSend and setSend, so JavaBeans-based tools see a property named
         * send, while field-based JSON mapping uses the field name isSend.
         */
        private boolean isSend;
        private boolean solutionIsPlan;
        /**
         * getDoctorList returns the stored list itself, so a caller's changes to it are visible
         * through this object.
         */
        private ArrayList<DoctorInfo.Doctor> doctorList;
        private int caseMirrorId;
        /**
         * ext is kept as a raw string; nothing in this class parses it.
         */
        private String ext;
        private boolean solutionIsShow;
        private int authorId;

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public boolean isSolutionIsShow() {
            return solutionIsShow;
        }

        public void setSolutionIsShow(boolean solutionIsShow) {
            this.solutionIsShow = solutionIsShow;
        }

        public int getCaseMirrorId() {
            return caseMirrorId;
        }

        public void setCaseMirrorId(int caseMirrorId) {
            this.caseMirrorId = caseMirrorId;
        }

        public ArrayList<DoctorInfo.Doctor> getDoctorList() {
            return doctorList;
        }

        public void setDoctorList(ArrayList<DoctorInfo.Doctor> doctorList) {
            this.doctorList = doctorList;
        }

        public int getMaxWaitCount() {
            return maxWaitCount;
        }

        public void setMaxWaitCount(int maxWaitCount) {
            this.maxWaitCount = maxWaitCount;
        }

        public int getMinWaitCount() {
            return minWaitCount;
        }

        public void setMinWaitCount(int minWaitCount) {
            this.minWaitCount = minWaitCount;
        }

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public boolean isSend() {
            return isSend;
        }

        public void setSend(boolean isSend) {
            this.isSend = isSend;
        }

        public boolean isSolutionIsPlan() {
            return solutionIsPlan;
        }

        public void setSolutionIsPlan(boolean solutionIsPlan) {
            this.solutionIsPlan = solutionIsPlan;
        }

        public int getAuthorId() {
            return authorId;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }
    }
}
