/*
 * Response model whose Data holds a list of the package-level Service records; the list is null
 * until assigned.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.List;

public class ServiceInfo extends BaseMode {

    /**
     * 数据
     */
    public Data data;

    public class Data implements BaseEntity {
        /**
         * 服务列表数据信息
         */
        public List<Service> serviceList;
    }
}
