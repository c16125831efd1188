/*
 * Model for the delivery address list response, nested as data holding either addressList or
 * addrList. Address holds one address with its two id fields, contact name and phone, area code
 * and name, street address, postcode and default flag; every field except addressId and isDefault
 * also has a setter.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's delivery addresses: data.addressList (data.addrList on the first screens).
 */
public class AddressInfo extends BaseMode {

    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private ArrayList<Address> addressList;
        /**
         * A separate field from addressList: a response that uses the addrList name fills only
         * this one, and getAddressList then returns null.
         */
        public List<Address> addrList;

        public ArrayList<Address> getAddressList() {
            return addressList;
        }
    }

    public class Address implements BaseEntity {
        private int id;
        /**
         * Kept apart from id; nothing in this class copies one into the other.
         */
        private int addressId;
        private String name;
        private String phoneNumber;
        private String areaCode;
        private String areaName;
        private String address;
        private String postcode;
        /**
         * No setter, unlike the other fields except addressId, so it is only read through
         * isDefault().
         */
        private boolean isDefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAddressId() {
            return addressId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
