/*
 * Response model whose Data carries two service views: the package-level Service record and a
 * flattened inner Service that adds the doctor's id, name and avatar.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

public class ServiceDetailInfo extends BaseMode {

    /**
     * 数据
     */
    public Data data;

    /**
     * Inner (non-static) class, so creating Data needs an enclosing ServiceDetailInfo instance;
     * the fully qualified type is needed because the inner Service shadows the package one here.
     */
    public class Data implements BaseEntity {
        /**
         * 服务数据信息
         */
        public cn.mivevex.customer.mode.Service serviceDetail;
        /**
         * 服务详情（getHotServiceDetail）
         */
        public Service service;
    }

    /**
     * A service with its doctor, as the hot-service detail gives it.
     */
    public class Service implements BaseEntity {
        public int id;
        public String name;
        public String icon;
        public String label;
        public double price;
        public int serviceDay;
        public int soldCount;
        public String introduction;
        public int doctorId;
        public String doctorName;
        public String doctorAvatar;
        public int remainNumber;
        public int commentNumber;
        public boolean isSell;
        public boolean isSellOut;
        public cn.mivevex.customer.mode.Service.Promotion promotion;
    }
}
