/*
 * Stores each received chat message, keeps a per-conversation summary record current and alerts
 * the user. handleMsg fills in the owning customer, chat id and chat type, then inserts the
 * message. It then updates the existing MessageRecords row, or, when there is none, fetches
 * contact info over the network and inserts a new row from the callback. Both paths reach
 * notityUser only when the message's customer matches the "customerId" stored in SpUtils.
 * notityUser may post a throttled system notification and always sends an ACTION_CHAT broadcast.
 */
package cn.mivevex.customer.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.mivevex.core.utils.UIUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.ContactInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.utils.MessageUtils;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.message.CommunicationActivity;

public class MessageHelper {

    private Context mContext;
    private MessageRecordsDBService messagesRecordsDBService;
    private MessagesDBService messagesDBService;

    /**
     * Set by handleMsg from whichever side of the message has person type 1. If neither side does,
     * the value from the previous message is kept.
     */
    private int customerId;
    private NotificationManager mNotificationManager;

    public MessageHelper(Context context) {
        this.mContext = context;
        this.messagesRecordsDBService = MessageRecordsDBService.getInstance(context);
        this.messagesDBService = MessagesDBService.getInstance(context);
    }

    public void handleMsg(final Context context, final Message receiveMsgInfo) {

        // person type 1 is the customer
        if (receiveMsgInfo.getsType() == 1) {
            customerId = receiveMsgInfo.getsId();
        } else if (receiveMsgInfo.getrType() == 1) {
            customerId = receiveMsgInfo.getrId();
        }
        int chatId = MessageUtils.getChatId(customerId, receiveMsgInfo.getsId(), receiveMsgInfo.getrId());
        int chatType = MessageUtils.getChatType(receiveMsgInfo.getsType(), receiveMsgInfo.getrType());

        // Every stored message is marked with state 1 and as an unread voice before insertion,
        // whatever its mType.
        receiveMsgInfo.setState(1);
        receiveMsgInfo.setCustomerId(customerId);
        receiveMsgInfo.setChatId(chatId);
        receiveMsgInfo.setChatType(chatType);
        receiveMsgInfo.setIsUnReadVoice(true);


        // The message row is inserted before the summary lookup, so it is stored even if the
        // contact fetch below fails.
        messagesDBService.insert(receiveMsgInfo);

        final MessageRecords messageRecords = messagesRecordsDBService.findByChatIdAndChatType(MessageRecords.class, customerId, chatId, chatType);

        // When there is no summary row yet for this customer, chat id and chat type, the row is
        // built asynchronously from contact info, and the notification happens only inside that
        // callback.
        if (messageRecords == null) {
            getObjectInfo(chatId, receiveMsgInfo, chatType);
        } else {
            messageRecords.setgType(receiveMsgInfo.getgType());
            messageRecords.setbType(receiveMsgInfo.getbType());
            messageRecords.setmType(receiveMsgInfo.getmType());
            messageRecords.setTs(receiveMsgInfo.getTs());
            messageRecords.setMsg(receiveMsgInfo.getMsg());
            // Only messages received by the customer (rType 1) raise the unread count; messages
            // the customer sent just refresh the preview fields. Example: a count of 2 plus one
            // incoming message becomes 3.
            if (receiveMsgInfo.getrType() == 1)
                messageRecords.setUnReadMessageCount(messageRecords.getUnReadMessageCount() + 1);
            messagesRecordsDBService.update(messageRecords);
            notifyUser(context, messageRecords, receiveMsgInfo, messageRecords.getChatId());
        }
    }


    private void notifyUser(Context context, MessageRecords messageRecords, Message message, int chatId) {
        // Alerts only when this message's customer is the one saved under "customerId" in
        // preferences.
        if (customerId == SpUtils.getInt(mContext, "customerId", -1)) {
            notityUser(context, messageRecords, message, chatId);
        }
    }


    private void getObjectInfo(final int chatId, final Message receiveMsgInfo, final int chatType) {
        // customerId is copied because a later handleMsg call may overwrite the field before the
        // network callback runs; the copy keeps the new record tied to this message's customer.
        final int recordCustomerId = customerId;
        CustomerManagerControl.getMessageManager().getObjectInfo(mContext, chatType, chatId, false, ContactInfo.class, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                ContactInfo contactInfo = (ContactInfo) data;
                // The new record takes its name and avatar from the fetched contact and its
                // preview from this message.
                final MessageRecords messageRecords = MessageUtils.createMessageRecords(recordCustomerId, contactInfo.getData().getAvatar(), contactInfo.getData().getName(), receiveMsgInfo);
                if (receiveMsgInfo.getrType() == 1)
                    messageRecords.setUnReadMessageCount(1);
                messagesRecordsDBService.insert(messageRecords);

                if (recordCustomerId == SpUtils.getInt(mContext, "customerId", -1)) {
                    notityUser(mContext, messageRecords, receiveMsgInfo, chatId);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Shows a system notification only when all of these hold: CommunicationActivity is not on
     * top, the user is logged in, the message was received by the customer, and more than 1000 ms
     * have passed since the last notification was shown. Example: last shown at 10000 ms, now
     * 10800 ms; 800 is not > 1000, so no notification is shown, but the broadcast is still sent.
     */
    private void notityUser(Context context, MessageRecords messageRecords, Message message, int chatId) {
        String[] activityName = new String[]{CommunicationActivity.class.getName()};
        boolean isRunning = UIUtils.isTopActivity(context, activityName);
        if (!isRunning && IDRApplication.getInstance().isLogin()) {
            if ((System.currentTimeMillis() - SpUtils.getLong(mContext, "receiveMessageTime_customer", 0L)) > 1000 && message.getrType() == 1) { //只针对客户进行验证
                notification(context, messageRecords);
                // The timestamp is stored only when a notification is actually shown, so
                // suppressed messages do not extend the quiet window.
                SpUtils.putLong(mContext, "receiveMessageTime_customer", System.currentTimeMillis());
            }
        }
        // The broadcast goes out on every call, whether or not a notification was shown.
        sendBroadCast(context, message, chatId);
    }

    private void notification(Context context, MessageRecords messageRecords) {
        // The manager is looked up once and then reused for later notifications.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        String messageContent = MessageUtils.getMessageContent(messageRecords);
        b.setContentTitle(messageRecords.getChatName());
        b.setTicker(messageRecords.getChatName() + " : " + messageContent);
        b.setContentText(messageContent);

        // Only gType 1, 2 or 3 produce a notification; for any other value the builder is dropped
        // and nothing is shown.
        if (messageRecords.getgType() == 1 || messageRecords.getgType() == 2
                || messageRecords.getgType() == 3) {
            Intent notificationIntent = new Intent(context, CommunicationActivity.class);
            // 设置PendingIntent
            notificationIntent.putExtra("chatId", messageRecords.getChatId());
            notificationIntent.putExtra("chatName", messageRecords.getChatName());
            notificationIntent.putExtra("chatAvatar", messageRecords.getChatAvatar());
            notificationIntent.putExtra("chatType", messageRecords.getChatType());
            notificationIntent.putExtra("gType", messageRecords.getgType());
            b.setSmallIcon(R.mipmap.icon_desk);
            b.setWhen(System.currentTimeMillis());
            b.setAutoCancel(true);
            b.setDefaults(Notification.DEFAULT_VIBRATE);
            b.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099649"));
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
            // PendingIntent, replacing its extras with the latest chat's.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            b.setContentIntent(pendingIntent);
            Notification notification = b.build();
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            mNotificationManager.notify(0, notification);
        }
    }

    /**
     * chatId is passed in separately, while chatType is read from the message, which handleMsg has
     * already filled in.
     */
    private void sendBroadCast(Context context, Message message, int chatId) {
        Intent intent = new Intent();
        intent.setAction("cn.mivevex.customer.ACTION_CHAT");
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", message.getChatType());
        intent.putExtra("messageId", message.getmId());
        intent.putExtra("gType", message.getgType());
        intent.putExtra("bType", message.getbType());
        intent.putExtra("mType", message.getmType());
        context.sendBroadcast(intent);
    }
}
