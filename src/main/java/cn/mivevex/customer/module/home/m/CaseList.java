/*
 * Flat entity for one case entry: customer and assistant names, content and reply, images kept in
 * one string, and a revisit voice clip with its URL, length and click count.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;

public class CaseList implements BaseEntity
{

	public String customerAvatar;
	public int assistantId;
	public int caseExtendId;
	public String content;
	public String assistantReply;
	public int voiceClickCount;
	public String allImages;
	public long updateTime;
	public String name;
	public int id;
	public String customerName;
	public String revisitDescription;
	public int revisitVoiceLength;
	public String revisitVoiceUrl;
	public String assistantName;
	public String tag;
}
