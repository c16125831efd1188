package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

import java.util.List;

/**
 * The hospitals where a doctor sees patients face to face, each with its weekly duty times
 * (getOnDutyHospitals).
 */
public class DoctorOnDutyHospitalInfo extends BaseMode {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data implements BaseEntity {
		private boolean supportFaceDiagnosis;
		private String faceDiagnosisHospitalName;
		private List<OnDutyHospitalList> onDutyHospitalList;

		public boolean isSupportFaceDiagnosis() {
			return supportFaceDiagnosis;
		}

		public String getFaceDiagnosisHospitalName() {
			return faceDiagnosisHospitalName;
		}

		public List<OnDutyHospitalList> getOnDutyHospitalList() {
			return onDutyHospitalList;
		}
	}

	/**
	 * One hospital; isShow false leaves it out of the table.
	 */
	public class OnDutyHospitalList implements BaseEntity {
		private String areaName;
		private String hospitalName;
		private boolean isShow;
		private List<DutyTime> dutyTimes;

		public String getAreaName() {
			return areaName;
		}

		public String getHospitalName() {
			return hospitalName;
		}

		public boolean isShow() {
			return isShow;
		}

		public List<DutyTime> getDutyTimes() {
			return dutyTimes;
		}
	}

	/**
	 * onDutyDay: 1 (Monday) to 7 (Sunday); onDutyTimeInterval: 1 morning, 2 afternoon.
	 */
	public class DutyTime implements BaseEntity {
		private int onDutyDay;
		private int onDutyTimeInterval;

		public int getOnDutyDay() {
			return onDutyDay;
		}

		public int getOnDutyTimeInterval() {
			return onDutyTimeInterval;
		}
	}
}
