/*
 * Response model for customer info: data holds the customer record, an auth token with its expiry,
 * and a code string. Data, Customer and Token are non-static inner classes implementing
 * BaseEntity, so each instance belongs to an enclosing CustomerInfo.
 */
package cn.mivevex.customer.module.auth.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

/**
 * 用户信息
 */

public class CustomerInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity{
        /**
         * Customer and token sit side by side in one response, so a login reply can carry both the
         * profile and the session token.
         */
        public Customer customer;
        public Token token;
        public String code;
    }

    public class Customer implements BaseEntity{
        public String name;
        public String phoneNumber;
        public boolean isDisable;
        public long birthday;
        public int sex;
        public int onlineState;
        public long lastLoginTime;
        public String wxName;
        public long registerTime;
        public String avatar;
        public int guiderId;
        public int id;
        public long updateTime;
        public String wxOpenId;
        public boolean isLockRegister;
        public boolean isVip;
        public String wxUnionId;
    }

    public class Token implements BaseEntity{
        public long expire;
        public String token;
    }
}
