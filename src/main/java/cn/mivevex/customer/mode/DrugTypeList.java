/*
 * Model for a list of drug types, each with names, a picture URL, a type code, a description and a
 * delivery time, all as strings.
 */
package cn.mivevex.customer.mode;

import java.util.List;

public class DrugTypeList implements BaseEntity {
    public List<DrugType> drugTypeList;

    public class DrugType implements BaseEntity {
        public String name_url;
        public String name;
        public String pic_url;
        public String drugType;
        public String description;
        public String deliveryTime;

    }



}
