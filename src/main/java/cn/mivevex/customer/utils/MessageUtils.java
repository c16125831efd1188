/*
 * Builds and classifies chat messages and the per-conversation records shown in the message list.
 * getChatId and getChatType turn a message's sender and receiver into the key for the other party,
 * and every record or message built here uses that key, as does queryMessageRecords.
 * saveCaseMessageAndUpdateMessageRecord stores a case message under its server message id, then
 * creates or refreshes the matching conversation record.
 */
package cn.mivevex.customer.utils;

import android.content.Context;

import cn.mivevex.core.utils.ParseDataUtils;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.module.message.m.CaseMessageJson;
import cn.mivevex.customer.mode.ImNotifyMessage;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;

import java.util.ArrayList;
import java.util.List;

public class MessageUtils {
	/**
	 * Copies the display name and avatar plus the message's type codes, time and text. The unread
	 * count is left for the caller to set.
	 */
	public static MessageRecords createMessageRecords(int customerId,
			String avatar, String name, Message message) {
		MessageRecords messageRecord = new MessageRecords();
		messageRecord.setCustomerId(customerId);
		messageRecord.setChatAvatar(avatar);
		messageRecord.setChatName(name);
		messageRecord.setChatId(getChatId(customerId, message.getsId(), message.getrId()));
		messageRecord.setChatType(getChatType(message.getsType(),message.getrType()));
		messageRecord.setgType(message.getgType());
		messageRecord.setbType(message.getbType());
		messageRecord.setmType(message.getmType());
		messageRecord.setTs(message.getTs());
		messageRecord.setMsg(message.getMsg());
		return messageRecord ;
	}
	/**
	 * Maps gType, bType and mType to preview text: plain text returns msg, known media or business
	 * types return a bracketed label, and anything else returns the unknown label. For example,
	 * gType 1, bType 1, mType 2 gives the image label. gType 1, bType 13, mType 4 parses msg as
	 * ImNotifyMessage and returns its text, or an empty string when parsing yields null. gType 3
	 * with bType 1 to 3 returns msg as is.
	 */
	public static String getMessageContent(MessageRecords records) {
		return records.getgType() == 1 ? records.getbType() == 1 ? records
				.getmType() == 1 ? records.getMsg()
				: records.getmType() == 2 ? "[图片]"
						: records.getmType() == 3 ? "[语音]" : "[未知消息]"
				: records.getbType() == 2 ? records.getmType() == 4 ? "[病案]"
						: "[未知消息]"
						: records.getbType() == 3 ? records.getmType() == 4 ? "[催促病案]"
								: "[未知消息]"
								: records.getbType() == 4 ? records.getmType() == 4 ? "[推荐服务]"
										: "[未知消息]"
										: records.getbType() == 5 ? records
												.getmType() == 4 ? "[购买服务]"
												: "[未知消息]"
												: records.getbType() == 6 ? records
														.getmType() == 4 ? "[申请退款]"
														: "[未知消息]"
														: records.getbType() == 7 ? records
																.getmType() == 4 ? "[同意退款]"
																: "[未知消息]"
																: records
																		.getbType() == 8 ? records
																		.getmType() == 4 ? "[医生退款]"
																		: "[未知消息]"
																		: records
																				.getbType() == 9 ? records
																				.getmType() == 4 ? "[拒绝退款]"
																				: "[未知消息]"
																				: records
																						.getbType() == 10 ? records
																						.getmType() == 1 ? records
																						.getMsg()
																						: "[未知消息]"
																						: records
																								.getbType() == 11 ? records
																								.getmType() == 4 ? "[方案]"
																								: "[未知消息]"
																								: records
																										.getbType() == 12 ? records
																										.getmType() == 4 ? "[诊金]"
																										: "[未知消息]"
																										: records
																												.getbType() == 13 ? (records
																												.getmType() == 4 ? ((ParseDataUtils
																												.parseGSON(
																														records.getMsg(),
																														ImNotifyMessage.class) != null) ? ParseDataUtils
																												.parseGSON(
																														records.getMsg(),
																														ImNotifyMessage.class)
																												.getText()
																												: "")
																												: "[未知消息]")
																												: "[未知消息]"
				: records.getgType() == 2 ? records.getbType() == 1 ? records
						.getmType() == 1 ? records.getMsg()
						: records.getmType() == 2 ? "[图片]"
								: records.getmType() == 3 ? "[语音]" : "[未知消息]"
						: "[未知消息]"
						: records.getgType() == 3 ? records.getbType() == 1 ? records
								.getMsg()
								: records.getbType() == 2 ? records.getMsg()
										: records.getbType() == 3 ? records
												.getMsg() : "[未知消息]"
								: "[未知消息]";
	}
	public static MessageRecords queryMessageRecords(MessageRecordsDBService messagesRecordsDBService,
			int customerId,int sId,int rId,int sType,int rType){
		return messagesRecordsDBService.findByChatIdAndChatType(MessageRecords.class, customerId,
				getChatId(customerId, sId, rId),getChatType(sType,rType));
	}
	
	/**
	 * Returns a new list in reverse order; the input list is not changed.
	 */
	public static List<Message> sortList(List<Message> messages){
		List<Message> data = new ArrayList<Message>();
		for (int i = (messages.size() - 1); i >= 0; i--) {
			data.add(messages.get(i));
		}
		return data ;
	}
	
	/**
	 * New outgoing messages start with state 0 and the current time. Chat id and type follow the
	 * same rules as the stored records.
	 */
	public static Message createSendMessage(int customerId,int gType,int bType,int mType,int sType,int sId,int rType,int rId,String msg){
		Message message = new Message();
		message.setState(0);
		message.setsType(sType);
		message.setsId(sId);
		message.setrType(rType);
		message.setrId(rId);
		message.setTs(System.currentTimeMillis());
		message.setgType(gType);
		message.setbType(bType);
		message.setmType(mType);
		message.setMsg(msg);
		message.setCustomerId(customerId);
		message.setChatId(getChatId(customerId, sId, rId));
		message.setChatType(getChatType(sType,rType));
		return message ;
	}
	
	// 对话另一方的id，自己既不是发送方也不是接收方时返回-1
	public static int getChatId(int customerId,int sId,int rId){
		// For example, with customerId 7: sId 7 and rId 12 gives 12, and sId 12 and rId 7 also
		// gives 12.
		return customerId == sId ? rId : (customerId == rId ? sId :-1);
	}
	// 对话另一方的类型，双方类型都不是1时返回-1
	public static int getChatType(int sType,int rType){
		// For example, sType 1 and rType 2 gives 2. When both are 1, the sender test wins and
		// gives 1.
		return sType == 1? rType:(rType == 1 ? sType : -1);
	}

	public static void saveCaseMessageAndUpdateMessageRecord(Context context,int messageId,int caseMirrorId,
			Long birthday, int sex, int height, int weight, 
			String cUrl, String des,int doctorId,String doctorAvatar,String doctorName){
		CaseMessageJson caseMessageJson = new CaseMessageJson(caseMirrorId,
				birthday, sex, height, weight, cUrl, des) ;
		String msg = ParseDataUtils.toJson(caseMessageJson);
		// customerId falls back to 0 when it was never saved in preferences.
		int customerId = SpUtils.getInt(context, "customerId", 0);
		// Case messages go out as gType 1, bType 2, mType 4 from the customer (type 1) to the
		// doctor (type 2). getMessageContent shows these as the case label.
		Message sendMessage = MessageUtils.createSendMessage(customerId,
				1, 2,
				4, 1, customerId,
				2, doctorId, msg);
			
		
		// State 1 and the given messageId replace the defaults from createSendMessage before the
		// row is stored.
		sendMessage.setState(1) ;
		sendMessage.setmId(messageId);
		MessagesDBService messageDBService = MessagesDBService.getInstance(context.getApplicationContext());
		
		messageDBService.insert(sendMessage);
		
		MessageRecordsDBService recordsDBService = MessageRecordsDBService
				.getInstance(context.getApplicationContext());		
		// The same type codes are passed so that an existing record shows this message as its
		// latest.
		updateMessageRecord(customerId, doctorId, doctorAvatar, doctorName, msg, sendMessage,
				1, 2, 4, 
				recordsDBService);
	}
	private static void updateMessageRecord(int customerId,int doctorId,String doctorAvatar,String doctorName
			,String msg,Message sendMessage,int gType,int bType,int mType,
			MessageRecordsDBService recordsDBService){
		// Looks up by doctorId and chat type 2, which matches the chat key getChatId and
		// getChatType give for this message.
		MessageRecords messageRecords = recordsDBService.findByChatIdAndChatType(MessageRecords.class, customerId,
				doctorId,2);
	 	if(messageRecords == null ){
	 		
			messageRecords = MessageUtils.createMessageRecords(customerId,doctorAvatar, 
					doctorName, sendMessage);
			// A new record starts with no unread messages, since the customer sent this one.
			messageRecords.setUnReadMessageCount(0);
			recordsDBService.insert(messageRecords);
		}else{
			
			// An existing record keeps its unread count, name and avatar; only the latest-message
			// fields and the timestamp change.
			messageRecords.setgType(gType);
			messageRecords.setbType(bType);
			messageRecords.setmType(mType);
			messageRecords.setTs(System.currentTimeMillis());
			messageRecords.setMsg(msg);
			recordsDBService.update(messageRecords);
		}
	}
	
}
