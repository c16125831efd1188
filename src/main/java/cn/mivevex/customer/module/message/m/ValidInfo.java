/*
 * Model of a validity check: data.valid, as the JSON sample shows, plus isFirstBuy, which the
 * sample leaves out.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class ValidInfo extends BaseMode {

    /**
     * data : {"valid":true}
     */

    public Data data;

    public class Data implements BaseEntity {
        /**
         * valid : true
         */

        public boolean valid;
        public boolean isFirstBuy;
    }
}
