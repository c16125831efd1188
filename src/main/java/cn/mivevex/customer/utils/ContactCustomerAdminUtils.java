/*
 * Opens a chat screen for one conversation. It prefers the locally stored conversation record and
 * falls back to a network lookup of the contact's name and avatar when none exists. Both paths end
 * in startCustomerServiceActivity, which packs the chat fields into the Intent extras for the
 * given activity class.
 */
package cn.mivevex.customer.utils;

import android.content.Context;
import android.content.Intent;

import cn.mivevex.customer.Constants.IntentConstants;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.ContactInfo;
import cn.mivevex.customer.mode.MessageRecords;

public class ContactCustomerAdminUtils {
	public static void  contactCustomerCommunication(final Context context,
			int customerId, final int chatId,final int chatType, final int gType,final Class clazz ,
			MessageRecordsDBService messageRecordsDBService){
		MessageRecords serviceRecords = messageRecordsDBService.findByChatIdAndChatType(
				MessageRecords.class, customerId, chatId, chatType) ;
		// With no stored record, the contact is fetched asynchronously; on error nothing opens.
		// The unread count is only reset on the stored-record path.
		if(serviceRecords == null){
			CustomerManagerControl.getMessageManager().getObjectInfo(context, chatType, chatId, true, ContactInfo.class, new ManagerDataListener() {
				
				@Override
				public void onSuccess(Object data) {
					ContactInfo contactInfo = (ContactInfo)data ;
					// The chat id and type passed in are used as given; only the name and avatar
					// come from the fetched contact.
					startCustomerServiceActivity(context, clazz, chatId, contactInfo.getData().getName(), contactInfo.getData().getAvatar(),
							chatType, gType);

				}

				@Override
				public void onError(String error) {
				}
			});
		}else{
			startCustomerServiceActivity(context,clazz, serviceRecords.getChatId(),
					serviceRecords.getChatName(), serviceRecords.getChatAvatar(), serviceRecords.getChatType(),
					serviceRecords.getgType());
			// Opening a stored conversation clears its unread badge. The record is written back so
			// later lookups see 0.
			serviceRecords.setUnReadMessageCount(0);
			messageRecordsDBService.update(serviceRecords);
		}
	}
	/**
	 * Every extra is read back by key by the target screen, so the key strings here must match the
	 * reader.
	 */
	private static void startCustomerServiceActivity(Context context,Class clazz , int chatId, String chatName,
			String chatAvatar,int chatType,int gType) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("chatId", chatId);
		intent.putExtra("chatName", chatName);
		intent.putExtra("chatAvatar", chatAvatar);
		intent.putExtra("chatType", chatType);
		intent.putExtra("gType", gType);
		// The follow-up state comes from preferences and is 0 when it was never saved.
		intent.putExtra(IntentConstants.FOLLOW_UP_STATE, SpUtils.getInt(context, "followUpState", 0));
		context.startActivity(intent);
	}
}
