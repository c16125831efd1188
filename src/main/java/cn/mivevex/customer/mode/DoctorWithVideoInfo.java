/*
 * Response model whose Data holds two lists: doctors, with profile, location, duty, response and
 * face-diagnosis fields, and videos, each identified by topic id and picture URL. The nested
 * classes are static, so they can be created without an enclosing instance, and none of them
 * implements BaseEntity.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.List;

public class DoctorWithVideoInfo extends BaseMode {

	public Data data;

	public static class Data {

		public static class DoctorList {
			public int id;
			public int doctorId;
			public String name;
			public int sex;
			public String avatar;
			public String title;
			public String hospital;
			public String province;
			public String country;
			public String city;
			public String expertiseArea;
			public long time;
			public int weight;
			public int onlineState;
			public int onDutyDays;
			public long registerTime;
			public int responseTimes;
			public String faceDiagnosisHospitalName;
			public int hospitalAuditState;
			public boolean supportFaceDiagnosis;
		}
		
		public static class VideoList {
			public int topicId;
			public String picUrl;
		}

		public List<DoctorList> doctorList;
		public List<VideoList> videoList;
	}
}
