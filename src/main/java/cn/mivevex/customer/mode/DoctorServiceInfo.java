/*
 * Pairs one doctor, typed as DoctorInfo.Doctor from the auth module, with the list of services he
 * sells. Both come back through getData as the held references, not copies.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import cn.mivevex.customer.module.auth.m.DoctorInfo;

import java.util.List;

/**
 * A doctor with the services he sells (getDoctorServiceList).
 */
public class DoctorServiceInfo extends BaseMode {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data implements BaseEntity {
		private DoctorInfo.Doctor doctor;
		private List<Service> serviceList;

		public DoctorInfo.Doctor getDoctor() {
			return doctor;
		}

		public List<Service> getServiceList() {
			return serviceList;
		}
	}
}
