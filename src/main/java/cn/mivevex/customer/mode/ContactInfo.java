package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

/**
 * Name and avatar of a chat partner (assistant, customer service, notices).
 */
public class ContactInfo extends BaseMode {

    public Data data;

    public Data getData() {
        return data;
    }

    public class Data implements BaseEntity {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
