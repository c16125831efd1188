/*
 * Response model for one drug purchase record. The top-level object holds a data wrapper whose
 * drugBuyRecord carries the order, payment, doctor, provider, delivery and logistics fields as
 * public members. LogisticsDetailActivity reads logisticsCompanyName and logisticsId from it.
 */
package cn.mivevex.customer.view.common.m;

import cn.mivevex.customer.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class DrugBugRecordDetailInfo extends BaseMode{

    public Data data;

    public static class Data implements BaseEntity {

        public DrugBuyRecord drugBuyRecord;
    }


    public static class DrugBuyRecord implements BaseEntity{
        public int id;
        public String	orderNo;
        public int customerId;
        /**
         * Typed Object, as are payTime, originalPrice and message, so no particular value type is
         * fixed for them.
         */
        public Object	tradeType;
        public int doctorId;
        public long createTime;
        public Object	payTime;
        public boolean	isPay;
        public String	typeCode;
        public String	typeName;
        public double	price;
        public Object	originalPrice;
        public int state;
        public Address address;
        public int	addressId;
        public String doctorAvatar;
        public String	doctorName;
        public String	provideCode;
        public String	provideName;
        public Object	message;
        public String	logisticsCompanyName;	//快递公司名称
        public String	logisticsId;	//物流编号（运单号）
        public int	buyNumber;
        public int	 solutionId;
        public List<Object> drugList;
        public int	expressState;
        public double	freight;
        public int	drugBuyRecordId;
        public int	createType;


        public static class Address {

        }
    }

}
