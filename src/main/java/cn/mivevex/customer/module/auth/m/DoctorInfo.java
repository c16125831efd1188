package cn.mivevex.customer.module.auth.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class DoctorInfo extends BaseMode {

    public Data data;

    /**
     * These nested classes are inner, not static, so each instance keeps a reference to an
     * enclosing DoctorInfo.
     */
    public class Data implements BaseEntity{
        public Doctor doctor;
        public DoctorFinanceSurplus doctorFinanceSurplus;
        public Token token;
    }

    public class Doctor implements BaseEntity{
        public String bankName;
        public String title;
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
    }

    public class DoctorFinanceSurplus implements BaseEntity{
        /**
         * Money amounts are doubles, so totals built from them can carry binary rounding error.
         */
        public double lockedMoney;
        public double totalMoney;
        public double usableMoney;
        public int id;
        public long time;
        public int doctorId;
        public int doctorFinanceId;
        public double totalWithdrawMoney;
    }

    public class Token implements BaseEntity{
        public long expire;
        public String token;
    }
}
