/*
 * One weekly entry with start and end kept both as strings and as long timestamps, plus content
 * and a pay flag.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;

public class Weekly implements BaseEntity
{

	public String endTime;
	public long startTimestamp;
	public boolean isDisablePay;
	public String startTime;
	public long endTimestamp;
	public int id;
	public String content;
}
