/*
 * Runs the steps after login: re-login from saved preferences, push id and alias registration,
 * drug catalogue sync, and conversation plus offline-message download. getMessageRecords must run
 * before getOfflineMessage, since the offline pass only counts unread messages for conversations
 * already stored. The static maxCount is one retry budget shared by the push id, drug and alias
 * retries. messageId carries the last stored message id into the offline request.
 */
package cn.mivevex.customer.utils;

import android.content.Context;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.DrugsDBService;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.manager.viewmanager.LoginManager;
import cn.mivevex.customer.mode.AllDrugsInfo;
import com.melrotec.module.db.table.DrugList;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.module.message.m.MessageInfo;
import cn.mivevex.customer.mode.MessageList;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.MessageRecordsInfo;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.yunba.android.manager.YunBaManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 功能：所有的登录后的操作都写在这个工具类中，比如登录
 */
public class LoginUtils {
	/**
	 * Each failure retries only while this is below 5, then bumps it. Starting at 1, at most four
	 * retries are made in total across updateJGRegistrationId, getAllDrugsInfo and setAlias, since
	 * no code here resets it.
	 */
	private static int maxCount = 1;
	/**
	 * Set from findMaxMessageId when the Message table exists; otherwise it keeps its earlier
	 * value, which is 0 at first.
	 */
	private static int messageId = 0 ;
	
	
	/**
	 * 功能：登录
	 * @param context
	 * @param hasDialog 是否有dialog
	 */
	public static void login(final Context context,boolean hasDialog){
		// The saved login type picks the path. 0 is QQ, 1 is Sina and 2 is WeChat, each via the
		// saved auto-login code; 3 is username, password and token. -1 (nothing saved) or any
		// other value does nothing.
		int loginType = SpUtils.getInt(context, "societyLogin", -1);
		LoginManager loginManager = new LoginManager(context);
		String code = SpUtils.getString(context, "autologincode", "");
		switch (loginType) {
			case 0:
				loginManager.loginByCode(code, SHARE_MEDIA.QQ, false) ;
				break;
	
			case 1:
				loginManager.loginByCode(code, SHARE_MEDIA.SINA, false) ;
				break;
	
			case 2:
				loginManager.loginByCode(code, SHARE_MEDIA.WEIXIN, false) ;
				break;
	
			case 3:
				String userName = SpUtils.getString(context, "username", "");
				String password = SpUtils.getString(context, "password", "");
				String token = SpUtils.getString(context, "token", "");
				loginManager.login(userName, password, token, hasDialog);
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * 功能：向服务器更新新的极光id值
	 * @param context
	 * @param pushId
	 */
	public static void updateJGRegistrationId(final Context context,final String pushId) {
		final String rePushId = SpUtils.getString(context, "jgregistrationid",
				"");
		// 判断是否存在，如果存在而且不相等说明需要重置下
		if ((!StringUtils.isEmpty(rePushId)) && (!rePushId.equals(pushId))) {
			CustomerManagerControl.getUserManager().uploadPushId(context, rePushId, false,
					new ManagerStringListener() {
						@Override
						public void onSuccess(String str) {
						}
	
						@Override
						public void onError(String error) {
							if (maxCount < 5) {
								updateJGRegistrationId(context ,pushId);
								maxCount++;
							}
	
						}
					});
		}
	}

	/**
	 * 功能：更新所有的药品数据
	 * @param context
	 */
	public static void getAllDrugsInfo(final Context context){
		// norder is sent with the request and is 0 before any successful sync.
		int norder = SpUtils.getInt(context, "norder", 0);
		CustomerManagerControl.getUserManager().updateDrugFile(context, norder, false, AllDrugsInfo.class, new ManagerDataListener() {
			
			@Override
			public void onSuccess(Object data) {
				final AllDrugsInfo allDrugsInfo= (AllDrugsInfo) data;
				if(allDrugsInfo.code == 0){
					int maxOrder = allDrugsInfo.data.maxOrder;
					// The new version is saved before the background thread rewrites the table, so
					// it is stored even if that write has not finished.
					SpUtils.putInt(context, "norder", maxOrder);
					// Table work runs off the calling thread. Either branch ends by inserting the
					// downloaded list, after creating the table first or after calling delete with
					// no where clause.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							DrugsDBService dbService = DrugsDBService.getInstance(IDRApplication.getInstance().getApplication());
							if (!dbService.isExist(DrugList.class)) {
								dbService.createTable(DrugList.class);
								dbService.insert(allDrugsInfo.data.drugList);
							}else{
								dbService.delete(DrugList.class, null);
								dbService.insert(allDrugsInfo.data.drugList);
							}
						}
					}).start();
					
				}
				
			}
			
			@Override
			public void onError(String error) {
				if (maxCount < 5) {
					getAllDrugsInfo(context);
					maxCount++;
				}
			}
		});
		
	}

	/**
	 * 功能：和云巴关联
	 * @param context
	 * @param customerId
	 */
	public static void setAlias(final Context context,final int customerId){
		// The alias is the customer id with a prefix; for example, 42 gives customer_42.
		YunBaManager.setAlias(context, "customer_" +customerId,new IMqttActionListener() {
					@Override
					public void onSuccess(IMqttToken asyncActionToken) {

					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
						if (maxCount < 5) {
							setAlias(context , customerId);
							maxCount++;
						}

					}
				});		
	}

	/**
	 * 功能：下载对话数据
	 * @param context
	 * @param customerId
	 */
	public static void getMessageRecords(final Context context,final int customerId){
		final MessageRecordsDBService recordsDBService = MessageRecordsDBService
				.getInstance(IDRApplication.getInstance().getApplication());
		recordsDBService.createTable(MessageRecords.class);
		// Requests page 1 with up to 500 latest conversations. An empty or missing list leaves the
		// stored records untouched and skips the offline download.
		CustomerManagerControl.getMessageManager().messageLastestList(context, 1, 500,false, MessageRecordsInfo.class, new ManagerDataListener() {
			
			@Override
			public void onSuccess(Object data) {
				MessageRecordsInfo messageRecordsInfo = (MessageRecordsInfo) data;
				List<MessageList> messageLists = messageRecordsInfo.getData().getMessages();
				if(!(messageLists == null || messageLists.size() == 0)){
					List<MessageRecords> messageRecordsList = new ArrayList<MessageRecords>() ;
					for(int i = 0 ; i < messageLists.size(); i ++){
						MessageRecords messageRecord = MessageUtils.createMessageRecords(customerId, 
								messageLists.get(i).getAvatar(), messageLists.get(i).getName(),
								messageLists.get(i).getMessage());
						
						// Carries the unread count over from the matching stored record, so
						// rebuilding from the server does not lose it.
						MessageRecords record = MessageUtils.queryMessageRecords(recordsDBService, customerId, messageLists.get(i).getMessage().getsId(),messageLists.get(i).getMessage().getrId(),
								messageLists.get(i).getMessage().getsType(),messageLists.get(i).getMessage().getrType());
					
						if(record != null){
							messageRecord.setUnReadMessageCount(record.getUnReadMessageCount());
						}
						
						messageRecordsList.add(messageRecord) ;
					}
					// Replaces this customer's conversation records. Offline messages are fetched
					// only after this and only when the server returned conversations.
					recordsDBService.delete(MessageRecords.class, WhereBuilder.b("customerId", "=", customerId));
					recordsDBService.insert(messageRecordsList);
					getOfflineMessage(context, customerId);
				}
			}
			
			@Override
			public void onError(String error) {
			}
		});
	}
	
	/**
	 * 功能：下载离线消息
	 * @param context
	 * @param customerId
	 */
	private static void getOfflineMessage(final Context context,
			final int customerId){
		final MessageRecordsDBService recordsDBService = MessageRecordsDBService.getInstance(
				IDRApplication.getInstance().getApplication());
		final MessagesDBService messageDBService = MessagesDBService
				.getInstance(IDRApplication.getInstance().getApplication());
		
		// The resume point is the highest stored message id for this customer. It is read only if
		// the table already exists, and the table is ensured afterwards.
		if(messageDBService.isExist(Message.class)){
			messageId = messageDBService.findMaxMessageId(Message.class, customerId);
		}
		messageDBService.createTable(Message.class);
		CustomerManagerControl.getMessageManager().messageList(context, messageId, 1, 
				1, 1000,false, MessageInfo.class, new ManagerDataListener() {
			
			@Override
			public void onSuccess(Object data) {
				MessageInfo messageInfo = (MessageInfo) data;
				List<MessageList>  messageLists = messageInfo.getData().getMessages();
				if(!(messageLists == null || messageLists.size() == 0)){
					List<Message> messageDBList = new ArrayList<Message>() ;
					for (int i = 0; i < messageLists.size(); i++) {
						// Messages already stored under their mId are skipped, so repeating the
						// download does not duplicate rows.
						Boolean isExist = messageDBService.findByMessageId(Message.class,
								messageLists.get(i).getMessage().getmId());
						if (!isExist) {
							// Unread counting applies only to an incremental fetch (messageId not
							// 0) with fewer than 50 messages. In that case, a message whose
							// conversation has no stored record is dropped and not saved.
							if(messageId != 0 && messageLists.size() < 50){
								MessageRecords record = MessageUtils.queryMessageRecords(recordsDBService, customerId, messageLists.get(i).getMessage().getsId(),messageLists.get(i).getMessage().getrId(),
										messageLists.get(i).getMessage().getsType(),messageLists.get(i).getMessage().getrType());
								if(record != null){
									// rType 1 marks the customer as receiver (getChatType treats
									// type 1 as the own side), so only incoming messages raise the
									// count; for example, 3 becomes 4.
									if(messageLists.get(i).getMessage().getrType() == 1){
										record.setUnReadMessageCount(record.getUnReadMessageCount() + 1);
									}else{
										record.setUnReadMessageCount(record.getUnReadMessageCount());
									}
									recordsDBService.update(record);
								}else{
									continue;
								}
								
							}
							
							// Saved messages get state 1 and are filed under the chat id and type
							// derived from sender and receiver, the same keys the conversation
							// records use.
							messageLists.get(i).getMessage().setState(1);
							messageLists.get(i).getMessage().setCustomerId(customerId);
							messageLists.get(i).getMessage().setChatId(MessageUtils.getChatId(customerId, messageLists.get(i).getMessage().getsId(),
									messageLists.get(i).getMessage().getrId()));
							messageLists.get(i).getMessage().setChatType(MessageUtils.getChatType(messageLists.get(i).getMessage().getsType(),
									messageLists.get(i).getMessage().getrType()));
							messageDBList.add(messageLists.get(i).getMessage());
						}

					}
					// One batch insert after the loop, holding only the messages that passed the
					// checks above.
					messageDBService.insert(messageDBList);
				}
			}
			
			@Override
			public void onError(String error) {
			}
		});
		
	}
}
