package cn.mivevex.customer.mode;

import java.util.List;

/**更新数据库请求返回
 */
public class UpdateDBInfo {
	/**
	 * code reads 0 if never set, but the boxed Long times stay null, and unboxing them then
	 * throws.
	 */
	public int code;
	/**消息
	 */
	public String msg;
	/**具体数据
	 */
	public Data data;
	
	/**具体数据
	 */
	public class Data{
		/**医生列表
		 */
		public List<Doctors> doctors;
	}
	
	/**具体医生信息
	 */
	public class Doctors{
		/**医生id
		 */
		public int id;
		/**医生头像
		 */
		public String avatar;
		/**医生姓名
		 */
		public String name;
		/**更新时间
		 */
		public Long updateTime;
		/**截至时间
		 */
		public Long endTime;
		
	}
}
