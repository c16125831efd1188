/*
 * Carries one HomeNotify under data rather than a list; a notification has an id, name, picture
 * and link, all unvalidated public fields.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class HomeNotifyInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public HomeNotify homeNotify;
    }

    public class HomeNotify implements BaseEntity {

        public int id;
        public String name;
        public String picture;
        public String link;
    }
}
