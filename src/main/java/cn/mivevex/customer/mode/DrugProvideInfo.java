package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.ArrayList;

/**
 * The pharmacies (dictionary DRUG_PROVIDE): data.dictionaryList, each with the price of the chosen
 * medicine there once it is known.
 */
public class DrugProvideInfo extends BaseMode {

    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        public ArrayList<DictionaryList> dictionaryList;

        public ArrayList<DictionaryList> getDictionaryList() {
            return dictionaryList;
        }
    }

    public class DictionaryList implements BaseEntity {
        public String code;
        public String name;
        public String iconUrl;
        /** One dose of the chosen medicine at this pharmacy; null until the prices are in. */
        public Double price;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }
    }
}
