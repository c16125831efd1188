package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

public class ServiceDetailInfo extends BaseMode {

    /**
     * 数据
     */
    public Data data;

    /**
     * Inner, not static: each Data needs an enclosing ServiceDetailInfo instance.
     */
    public class Data implements BaseEntity {
        /**
         * 服务数据信息
         */
        public Service serviceDetail;
    }
}
