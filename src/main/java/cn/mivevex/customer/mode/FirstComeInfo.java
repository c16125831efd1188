/*
 * Startup response model with code, msg and Data. Data holds First, which groups a show flag, a
 * welcome image record, banner and notice lists, a logistic time and two hint strings.
 */
package cn.mivevex.customer.mode;

import java.util.List;

public class FirstComeInfo implements BaseEntity {

	public int code;
	public String msg;
	public Data data;

	public class Data implements BaseEntity{
		public First first;

	}

	public class First implements BaseEntity{
		public boolean isShow;
		public Welcome welcome;
		public List<BannerList> bannerList;
		public List<InformList> informList;
		public int logisticTime;
		public String quickInquiryHint;
		public String caseOverMsg;

	}

	public class BannerList implements BaseEntity{
		public int id;
		public String name;
		public String url;
		public String picture;
		public String memo;
		/**
		 * Banner, notice and welcome time bounds are boxed Long and stay null when absent, so they
		 * need a null check before unboxing.
		 */
		public Long beginTime;
		public Long endTime;
		public int state;

		/**
		 * Only the picture field of BannerList has accessors; its other fields are public and read
		 * directly.
		 */
		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}
	}

	public class InformList implements BaseEntity{
		public int id;
		public String title;
		public String content;
		public String terminalType;
		public Long beginTime;
		public Long endTime;
		/**
		 * versionMinNo and versionMaxNo are plain ints that default to 0; this class applies no
		 * range check to them.
		 */
		public int versionMinNo;
		public int versionMaxNo;

	}

	public class Welcome implements BaseEntity{
		public int id;
		public String name;
		public int level;
		public String picture;
		public String memo;
		public Long beginTime;
		public Long endTime;
		public int state;

	}



}
