/*
 * Models an order-list response: data holds a Data whose orders list holds Order entries, and each
 * Order carries price, payment, timing, doctor, shipping address, review and check status, and a
 * list of Drug lines. Data, Order and Order.Drug are inner classes, so an Order can only be
 * created through a MyOrderInfo instance and a Drug only through an Order instance. Every method
 * is a plain getter or setter over a single field, with no checks or derived values.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.List;

/**订单信息
 */
public class MyOrderInfo extends BaseMode implements BaseEntity {

	/**
	 * Null until assigned; no constructor here fills it.
	 */
	public Data data;
	
	/**订单数据
	 */
	public class Data implements BaseEntity{
		/**订单列表
		 */
		public List<Order> orders;
	}
	
	/**某个订单信息
	 */
	public class Order implements BaseEntity{
		
		/**
		 * id and orderId are separate fields with separate setters; nothing here keeps them equal.
		 */
		private int id;
		/**
		 * An int rather than a boolean, so it can hold any number; its accessors are getIsComment
		 * and setIsComment.
		 */
		private int isComment;	
		private String doctorTitle;
		private String drugTypeName;
		private int serviceDay;
		/**
		 * An int code here, unlike the boolean state in HotServiceInfo.ServiceData.
		 */
		private int state;
		private double price;
		/**
		 * The time fields are longs set one by one; none is compared with another, so an endTime
		 * earlier than startTime is stored as given.
		 */
		private long endTime;
		private int buyNumber;
		private String address;
		private int solutionId;
		private String tradeType;
		private long payTime;
		private String doctorAvatar;
		private String postCode;
		private String drugProvideName;
		/**
		 * Kept apart from price; nothing here adds the two or checks a total.
		 */
		private double drugMoney;
		private String tradeCode;
		private int doctorId;
		private int customerId;
		private long startTime;
		private long createTime;
		private int orderId;
		private String type;
		/**
		 * Holds inner Drug objects; null when unset.
		 */
		private List<Drug> drugs;
		private String cityName;
		private String doctorName;
		private String addressName;
		private int addressId;
		private String addressPhoneNumber;
		private String provinceName;
		private String drugProvideCode;
		private String drugTypeCode;
		private String serviceMirrorName;
		private int serviceMirrorId;
		private int createType;
		private int checkResult;
		private String checkFailReasons;
		/**
		 * Stored and returned as the same list reference, so changes a caller makes to the list
		 * show through this Order.
		 */
		private List<String> imageUrls;
		/**中药材信息
		 */
		public class Drug implements BaseEntity{
			public int drugId;
			public String name;
			/**
			 * amount is a double read together with unit, a free string; nothing here checks that
			 * the two agree.
			 */
			public double amount;
			public String unit;
		}
		
		public List<String> getImageUrls() {
			return imageUrls;
		}
		public void setImageUrls(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}
		
		/**
		 * checkResult is an int and checkFailReasons a single string; each is set on its own, so a
		 * reason can be present whatever the result.
		 */
		public int getCheckResult() {
			return checkResult;
		}
		public void setCheckResult(int checkResult) {
			this.checkResult = checkResult;
		}
		public String getCheckFailReasons() {
			return checkFailReasons;
		}
		public void setCheckFailReasons(String checkFailReasons) {
			this.checkFailReasons = checkFailReasons;
		}
		/**
		 * An int code with no checked range; the setter stores any value.
		 */
		public int getCreateType() {
			return createType;
		}
		public void setCreateType(int createType) {
			this.createType = createType;
		}
		public int getOrderId() {
			return orderId;
		}
		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}
		public String getDoctorName() {
			return doctorName;
		}
		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}
		public String getDoctorAvatar() {
			return doctorAvatar;
		}
		public void setDoctorAvatar(String doctorAvatar) {
			this.doctorAvatar = doctorAvatar;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getBuyNumber() {
			return buyNumber;
		}
		public void setBuyNumber(int buyNumber) {
			this.buyNumber = buyNumber;
		}
		public int getCustomerId() {
			return customerId;
		}
		public void setCustomerId(int customerId) {
			this.customerId = customerId;
		}
		public long getCreateTime() {
			return createTime;
		}
		public void setCreateTime(long creatTime) {
			this.createTime = creatTime;
		}
		public int getServiceDay() {
			return serviceDay;
		}
		public void setServiceDay(int serviceDay) {
			this.serviceDay = serviceDay;
		}
		public String getServiceMirrorName() {
			return serviceMirrorName;
		}
		public void setServiceMirrorName(String serviceMirrorName) {
			this.serviceMirrorName = serviceMirrorName;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		public long getPayTime() {
			return payTime;
		}
		public void setPayTime(long payTime) {
			this.payTime = payTime;
		}
		public int getServiceMirrorId() {
			return serviceMirrorId;
		}
		public void setServiceMirrorId(int serviceMirrorId) {
			this.serviceMirrorId = serviceMirrorId;
		}
		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		/**
		 * Returns the stored int as is, so callers test its number rather than a boolean.
		 */
		public int getIsComment() {
			return isComment;
		}
		public void setIsComment(int isComment) {
			this.isComment = isComment;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		public int getDoctorId() {
			return doctorId;
		}
		public void setDoctorId(int doctorId) {
			this.doctorId = doctorId;
		}
		public String getTradeType() {
			return tradeType;
		}
		public void setTradeType(String tradeType) {
			this.tradeType = tradeType;
		}
		public int getSolutionId() {
			return solutionId;
		}
		public void setSolutionId(int solutionId) {
			this.solutionId = solutionId;
		}
		/**
		 * Returns the stored list itself, not a copy; editing it changes this Order.
		 */
		public List<Drug> getDrugs() {
			return drugs;
		}
		public void setDrugs(List<Drug> drugs) {
			this.drugs = drugs;
		}
		public String getPostCode() {
			return postCode;
		}
		public void setPostCode(String postCode) {
			this.postCode = postCode;
		}
		public int getAddressId() {
			return addressId;
		}
		public void setAddressId(int addressId) {
			this.addressId = addressId;
		}
		public String getTradeCode() {
			return tradeCode;
		}
		public void setTradeCode(String tradeCode) {
			this.tradeCode = tradeCode;
		}
		public String getDrugProvideCode() {
			return drugProvideCode;
		}
		public void setDrugProvideCode(String drugProvideCode) {
			this.drugProvideCode = drugProvideCode;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		/**
		 * A double, so the same binary rounding as price applies when amounts are summed.
		 */
		public double getDrugMoney() {
			return drugMoney;
		}
		public void setDrugMoney(double drugMoney) {
			this.drugMoney = drugMoney;
		}
		public String getDoctorTitle() {
			return doctorTitle;
		}
		public void setDoctorTitle(String doctorTitle) {
			this.doctorTitle = doctorTitle;
		}
		public String getCityName() {
			return cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public String getDrugTypeCode() {
			return drugTypeCode;
		}
		public void setDrugTypeCode(String drugTypeCode) {
			this.drugTypeCode = drugTypeCode;
		}
		public String getProvinceName() {
			return provinceName;
		}
		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
		public String getAddressName() {
			return addressName;
		}
		public void setAddressName(String addressName) {
			this.addressName = addressName;
		}
		public String getAddressPhoneNumber() {
			return addressPhoneNumber;
		}
		public void setAddressPhoneNumber(String addressPhoneNumber) {
			this.addressPhoneNumber = addressPhoneNumber;
		}
		public String getDrugTypeName() {
			return drugTypeName;
		}
		public void setDrugTypeName(String drugTypeName) {
			this.drugTypeName = drugTypeName;
		}
		public String getDrugProvideName() {
			return drugProvideName;
		}
		public void setDrugProvideName(String drugProvideName) {
			this.drugProvideName = drugProvideName;
		}
		
	}
}
