/*
 * Response model for a single drug order's detail, nested as BaseMode, then data, then drugOrder.
 * The order holds customer and doctor fields, drug type and supplier codes, price parts, delivery
 * address and logistics fields. It also carries province, city and area objects and the list of
 * drugs with their amounts and prices. All nested types are non-static inner classes, so each
 * instance belongs to an enclosing DrugOrderInfo.
 */
package cn.mivevex.customer.module.person.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * Drug order info
 */
public class DrugOrderInfo extends BaseMode {
    public Data data;

    public class Data implements BaseEntity {
        public DrugOrder drugOrder;
    }

    public class DrugOrder implements BaseEntity {
        public int id;
        public String no;
        public String customerName;
        public String customerPhone;
        public String doctorName;
        public String drugTypeCode;
        public String drugTypeName;
        public String drugProvideCode;
        public String drugProvideName;
        public int dailyTimes;
        public String enjoin;
        public int state;
        public int buyNumber;
        /**
         * The order keeps each price part in its own double, beside totalPrice and drugPrice.
         */
        public double costPrice;
        public double freight;
        public double servicePrice;
        public double processCost;
        public double honeyPrice;
        public double totalPrice;
        public long createTime;
        /**
         * City, Province and Area each carry their own code, and City holds a provinceCode and
         * Area a cityCode, so the three can be matched to one another by code.
         */
        public City city;
        public Province province;
        public Area area;
        public String address;
        public String addressName;
        public String addressPhone;
        public Object logisticsNo;
        public double drugPrice;
        public Object sign;
        public List<DrugList> drugList;
        public Object logisticsName;
    }

    public class DrugList implements BaseEntity {
        public String name;
        /**
         * amount is numeric while price in the same entry is a String.
         */
        public double amount;
        public String unit;
        public String price;
    }

    public class City implements BaseEntity {
        public int id;
        public String cityCode;
        public String provinceCode;
        public String cityName;
        public boolean enable;
    }

    public class Province implements BaseEntity {
        public int id;
        public String provinceCode;
        public String provinceName;
        public boolean enable;
    }

    public class Area implements BaseEntity {
        public int id;
        public String areaCode;
        public String areaName;
        public boolean enable;
        public String cityCode;
    }
}
