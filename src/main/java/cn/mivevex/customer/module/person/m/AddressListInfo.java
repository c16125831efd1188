/*
 * Response model for an address list: the inherited BaseMode wrapper carries data, whose
 * addressList holds one AddressList entry per saved address with its owner, contact, area and
 * default flag.
 */
package cn.mivevex.customer.module.person.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * Address list info
 */
public class AddressListInfo extends BaseMode {
    public Data data;

    public class Data implements BaseEntity {
        public List<AddressList> addressList;

    }

    public class AddressList implements BaseEntity {
        public int id;
        public int userId;
        public int userType;
        public boolean isDefault;
        public String address;
        public String name;
        public String phoneNumber;
        public String areaCode;
        public String areaName;
        /**
         * postcode and memo are typed Object, so these fields take whatever value type is assigned
         * to them.
         */
        public Object postcode;
        public Object memo;
        public boolean isDeleted;
    }
}
