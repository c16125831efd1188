/*
 * Each dictionary entry pairs a code with a display name, a memo and an icon URL. getData and
 * getDictionaryList return the held objects rather than copies, so edits made through them change
 * this response.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.ArrayList;

/**
 * A dictionary by type (PAY, DRUG_TYPE, DRUG_PROVIDE, SERVICE_TYPE, cities): data.dictionaryList.
 */
public class DictionaryInfo extends BaseMode {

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
        public String memo;
        public String iconUrl;

        public String getCode() {
            return code;
        }

        /**
         * Code and name can be rewritten in place. Because getDictionaryList hands out the list
         * itself, a change made through a setter is seen by every holder of that list.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * memo has a setter but no getter; it is read through the public field.
         */
        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
