/*
 * Wraps the list of Weekly entries under data in a field named weeklies.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class WeeklyInfo extends BaseMode
{

	public Data data;

	public class Data implements BaseEntity
	{
		public List<Weekly> weeklies;
	}

}
