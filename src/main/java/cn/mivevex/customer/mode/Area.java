package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * Areas of one level (getArea): data.list, each with its name and code.
 */
public class Area extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public List<Crovince> list;
    }

    public class Crovince implements BaseEntity {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
