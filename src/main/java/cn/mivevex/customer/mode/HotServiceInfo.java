/*
 * Models a hot-service response: on top of what BaseMode carries, data holds a HotServiceData
 * whose serviceList holds ServiceData entries, each describing one service with its doctor, price,
 * sale flags, images, counters and promotion. Both nested types are inner, not static, classes, so
 * each instance is bound to an enclosing HotServiceInfo and is created as info.new ServiceData()
 * rather than with a plain new from outside. Every method is a getter or setter over one field;
 * nothing is computed or validated.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import cn.mivevex.customer.mode.Service.Promotion;
import java.util.List;

/**热门服务
 */
public class HotServiceInfo extends BaseMode implements BaseEntity {

	/**
	 * Stays null unless assigned, since no constructor or initializer here sets it, so readers
	 * check it before reaching serviceList.
	 */
	public HotServiceData data;
	
	/**热门服务信息
	 */
	public class HotServiceData implements BaseEntity{
		/**
		 * May be null or empty; entries keep whatever order they were assigned in, as nothing here
		 * sorts or filters them.
		 */
		public List<ServiceData> serviceList;
	}
	
	/**具体服务信息
	 */
	public class ServiceData implements BaseEntity{
		/**
		 * Kept apart from serviceId; each has its own setter and neither is derived from the
		 * other.
		 */
		private int id;
		/**服务id
		 */
		private int serviceId;
		/**医生id
		 */
		private int doctorId;
		/**订单创建时间
		 */
		private long createTime;
		/**开奖日期
		 */
		private int serviceDay;
		/**头像
		 */
		private String photoUrl;
		/**价钱
		 */
		private double price;
		/**开奖状态，0：未开奖，1：已开奖
		 */
		private boolean state;
		/**是否热门
		 */
		private boolean isHot;
		/**医生姓名
		 */
		private String doctorName;
		/**服务名
		 */
		private String name;
		/**医生头像
		 */
		private String doctorAvatar;
		/**是否在销售
		 */
		private boolean isSell;
		/**是否售完
		 */
		private boolean isSellOut;
		/**知天图标
		 */
		private String blurPhotoUrl;
		/**服务镜像图标
		 */
		private String blackPhotoUrl;
		/**是否在线服务
		 */
		private boolean isOnline;
		/**推荐次数
		 */
		private long recommendTimes;
		/**标签
		 */
		private String label;
		/**已售数量
		 */
		private int soldCount;
		/**卦象图标
		 */
		private String icon;
		/**促销类型
		 */
		private Promotion promotion;
		/**医生职称
		 */
		private String doctorTitle;
		/**医生擅长领域
		 */
		private String doctorExpertiseArea;
		/**医生简介
		 */
		private String doctorIntroduction;
		/**剩余饼分名数量
		 */
		private int remainNumber;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getServiceId() {
			return serviceId;
		}
		public void setServiceId(int serviceId) {
			this.serviceId = serviceId;
		}
		public int getDoctorId() {
			return doctorId;
		}
		public void setDoctorId(int doctorId) {
			this.doctorId = doctorId;
		}
		/**
		 * A long, wide enough for a millisecond count; this class applies no unit or range.
		 */
		public long getCreateTime() {
			return createTime;
		}
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
		public int getServiceDay() {
			return serviceDay;
		}
		public void setServiceDay(int serviceDay) {
			this.serviceDay = serviceDay;
		}
		public String getPhotoUrl() {
			return photoUrl;
		}
		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}
		/**
		 * Price is a double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004,
		 * not 0.3, so compare amounts with a tolerance.
		 */
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		/**
		 * The state field is a boolean, so this returns only true or false.
		 */
		public boolean isState() {
			return state;
		}
		public void setState(boolean state) {
			this.state = state;
		}
		/**
		 * With the boolean isX/setX naming, JavaBeans-style tools see this property as hot, not
		 * isHot, even though the field is named isHot.
		 */
		public boolean isHot() {
			return isHot;
		}
		public void setHot(boolean isHot) {
			this.isHot = isHot;
		}
		public String getDoctorName() {
			return doctorName;
		}
		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDoctorAvatar() {
			return doctorAvatar;
		}
		public void setDoctorAvatar(String doctorAvatar) {
			this.doctorAvatar = doctorAvatar;
		}
		/**
		 * As with isHot, the bean property name here is sell, and for the next pair sellOut; the
		 * two flags are set independently, so both can be true at once.
		 */
		public boolean isSell() {
			return isSell;
		}
		public void setSell(boolean isSell) {
			this.isSell = isSell;
		}
		public boolean isSellOut() {
			return isSellOut;
		}
		public void setSellOut(boolean isSellOut) {
			this.isSellOut = isSellOut;
		}
		public String getBlurPhotoUrl() {
			return blurPhotoUrl;
		}
		public void setBlurPhotoUrl(String blurPhotoUrl) {
			this.blurPhotoUrl = blurPhotoUrl;
		}
		public String getBlackPhotoUrl() {
			return blackPhotoUrl;
		}
		public void setBlackPhotoUrl(String blackPhotoUrl) {
			this.blackPhotoUrl = blackPhotoUrl;
		}
		/**
		 * Bean property name is online; the field isOnline is only reached through these two
		 * methods.
		 */
		public boolean isOnline() {
			return isOnline;
		}
		public void setOnline(boolean isOnline) {
			this.isOnline = isOnline;
		}
		/**
		 * Stored as a long, unlike soldCount and remainNumber, which are ints.
		 */
		public long getRecommendTimes() {
			return recommendTimes;
		}
		public void setRecommendTimes(long recommendTimes) {
			this.recommendTimes = recommendTimes;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public int getSoldCount() {
			return soldCount;
		}
		public void setSoldCount(int soldCount) {
			this.soldCount = soldCount;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		/**
		 * Promotion is the nested type imported from Service; this returns the stored reference,
		 * which may be null.
		 */
		public Promotion getPromotion() {
			return promotion;
		}
		public void setPromotion(Promotion promotion) {
			this.promotion = promotion;
		}
		public String getDoctorTitle() {
			return doctorTitle;
		}
		public void setDoctorTitle(String doctorTitle) {
			this.doctorTitle = doctorTitle;
		}
		public String getDoctorExpertiseArea() {
			return doctorExpertiseArea;
		}
		public void setDoctorExpertiseArea(String doctorExpertiseArea) {
			this.doctorExpertiseArea = doctorExpertiseArea;
		}
		public String getDoctorIntroduction() {
			return doctorIntroduction;
		}
		public void setDoctorIntroduction(String doctorIntroduction) {
			this.doctorIntroduction = doctorIntroduction;
		}
		/**
		 * The setter stores whatever it is given; nothing here keeps the count at zero or above or
		 * ties it to soldCount.
		 */
		public int getRemainNumber() {
			return remainNumber;
		}
		public void setRemainNumber(int remainNumber) {
			this.remainNumber = remainNumber;
		}
		
		
	}
}
