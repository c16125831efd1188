/*
 * Holds doctors and cases side by side under data, so one object carries both result kinds.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class SearchResultInfo extends BaseMode
{
	public Data data;

	public class Data implements BaseEntity
	{
		public List<DoctorList> doctorList;
		public List<CaseList> caseList;
	}

}
