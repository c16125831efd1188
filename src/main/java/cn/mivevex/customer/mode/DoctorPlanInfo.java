package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * A page of solutions (plans): a doctor's, or the customer's own (getDoctorSolutionList).
 */
public class DoctorPlanInfo extends BaseMode {

	public Data data;

	public class Data implements BaseEntity {
		public List<Solution> solutionList;
	}

	/**
	 * One solution: the service it belongs to, the doctor's enjoin and when it was made.
	 */
	public class Solution implements BaseEntity {
		private int id;
		private String serviceName;
		private String enjoin;
		private long createTime;
		private String doctorName;
		private String doctorAvatar;

		public int getId() {
			return id;
		}

		public String getServiceName() {
			return serviceName;
		}

		public String getEnjoin() {
			return enjoin;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public String getDoctorAvatar() {
			return doctorAvatar;
		}
	}
}
