/*
 * Consultation order detail model: the key order maps to Data, which holds ids, state, prices,
 * payment and creation times, and coupons.
 */
package cn.mivevex.customer.mode;

import cn.mivevex.customer.mode.CouponsInfo;

import java.util.List;

public class ConsultantDetailInfo implements BaseEntity{


	public Data order;

	public class Data implements BaseEntity{
		public int id;
		public int customerId;
		public int consultantRecordId;
		public int state;
		public int doctorId;
		public double price;
		public double originalPrice;
		public String consultantMessage;
		public double consultantMoney;
		public long consultantCreateTime;
		public boolean isPay;
		public long payTime;
		public long createTime;
		public int orderId;
		public String orderNo;
		public int buyNumber;
		public int tradeType;
		public boolean isOrder;
		/**
		 * couponList and coupon both use CouponsInfo.Coupons, and either one is null when the
		 * payload omits it.
		 */
		public List<CouponsInfo.Coupons> couponList;
		public CouponsInfo.Coupons coupon;
	}


}
