/*
 * Lists areas of one level as Province entries with a code and a name, reached through
 * getData().getList().
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.ArrayList;

/**
 * Areas of one level (getAreaList): data.list, each with its code and name; the picker shows the name.
 */
public class ProvinceInfo extends BaseMode {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private ArrayList<Province> list;

        public ArrayList<Province> getList() {
            return list;
        }
    }

    public class Province implements BaseEntity {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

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
         * Returns the same name field as getName, so setName changes what both report; the code
         * never appears in this text.
         */
        public String getPickerViewText() {
            return name;
        }
    }
}
