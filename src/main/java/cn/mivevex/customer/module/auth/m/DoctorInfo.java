/*
 * Response model for doctor data: data can carry a single doctor, a list of doctors, one doctor's
 * finance balances and a token. Doctor exposes getters for a subset of its public fields, and
 * isOnline turns onlineState into a boolean. Every nested type is a non-static inner class
 * implementing BaseEntity.
 */
package cn.mivevex.customer.module.auth.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class DoctorInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity{
        public Doctor doctor;
        public DoctorFinanceSurplus doctorFinanceSurplus;
        public Token token;
        /**
         * doctor and doctorList are independent fields; nothing here keeps them in step, so either
         * may be filled without the other.
         */
        public List<Doctor> doctorList;
    }

    public class Doctor implements BaseEntity{
        public String bankName;
        public String title;
        /**
         * Doctor carries both id and doctorId; getDoctorId returns doctorId, not id.
         */
        public int id;
        public String avatar;
        public long birthday;
        public String department;
        public long lastLoginTime;
        public int onlineState;
        public String bankCard;
        public String city;
        public long registerTime;
        public String address;
        public String openBank;
        public String hospital;
        public String dataImageUrl;
        public String phoneNumber;
        public String bankIconUrl;
        public long updateTime;
        public boolean isDisable;
        public String province;
        public String introduction;
        public int sex;
        public String name;
        public int doctorId;
        public String expertiseArea;
        public int hospitalAuditState;
        public int scanCnt;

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

        public String getIntroduction() {
            return introduction;
        }

        public int getOnlineState() {
            return onlineState;
        }

        /**
         * Online is onlineState 1, as the doctor lists read it.
         */
        public boolean isOnline() {
            // Any other value, for example 0 or 2, gives false.
            return onlineState == 1;
        }

        public int getScanCnt() {
            return scanCnt;
        }
    }

    /**
     * Balances are stored as doubles, next to ids for the record, the doctor and the finance
     * entry.
     */
    public class DoctorFinanceSurplus implements BaseEntity{
        public double lockedMoney;
        public double totalMoney;
        public double usableMoney;
        public int id;
        public long time;
        public int doctorId;
        public int doctorFinanceId;
        public double totalWithdrawMoney;
    }

    /**
     * A separate type from CustomerInfo.Token with the same two fields; Java does not treat the
     * two as interchangeable.
     */
    public class Token implements BaseEntity{
        public long expire;
        public String token;
    }
}
