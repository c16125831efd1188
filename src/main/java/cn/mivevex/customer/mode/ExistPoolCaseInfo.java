/*
 * Response model reporting whether a case already exists, together with its case mirror id, a
 * wait-count range and a doctor list, all held in Data.
 */
package cn.mivevex.customer.mode;

import cn.mivevex.customer.module.auth.m.DoctorInfo;
import com.pelnevel.core.mode.BaseMode;
import java.util.ArrayList;

public class ExistPoolCaseInfo extends BaseMode {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements BaseEntity{
        private boolean isExistCase;
        private int caseMirrorId;
        /**
         * Both counts default to 0 when missing, and no ordering between them is enforced here.
         */
        private int minWaitCount;
        private int maxWaitCount;
        private ArrayList<DoctorInfo.Doctor> doctorList;

        public boolean isExistCase() {
            return isExistCase;
        }

        /**
         * JavaBeans-style tools treat setIsExistCasel and isExistCase as separate properties, so
         * to them the flag has no setter; field-based mapping sets isExistCase directly.
         */
        public void setIsExistCasel(boolean isExistCase) {
            this.isExistCase = isExistCase;
        }

        public int getCaseMirrorId() {
            return caseMirrorId;
        }

        public void setCaseMirrorId(int caseMirrorId) {
            this.caseMirrorId = caseMirrorId;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this object's
         * contents.
         */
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
    }
}
