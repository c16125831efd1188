/*
 * Turns incoming MessageData into status-bar notifications and in-app events. handleMessage passes
 * the data to a MessageSendPresenter, which is built with this object as its ItemClickListener.
 * onItemClick accepts only messages for the stored customerId and passes them to dispatchMessage.
 * That method may show a notification and always posts a ReceiverMessageEvent on RxBus. The
 * notification manager is fetched on first use and reused afterward.
 */
package cn.mivevex.customer.module.message.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.broadcastreceiver.MessagePendingReceiver;
import cn.mivevex.customer.module.message.contract.MessageMenuContract;
import cn.mivevex.customer.module.message.presenter.MessageSendPresenter;
import cn.mivevex.customer.module.message.m.MessageData;
import cn.mivevex.customer.module.message.m.MessageIntentData;
import cn.mivevex.customer.module.message.m.ReceiverMessageEvent;
import cn.mivevex.customer.module.message.view.ChatGroupFragment;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.util.RxBus;
import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.message.emoji.MessageFactory;

/**
 * 消息提醒器
 *
 */
public class MessageNotifier implements MessageMenuContract.ItemClickListener {

    /**
     * Set once in the constructor; showNotification also relies on it to resolve the sender title.
     */
    private MessageMenuContract.Callback presenter; // 消息发送presenter
    /**
     * Null until the first notification is shown, then cached for later calls.
     */
    private NotificationManager notificationManager;    // 通知管理器

    public MessageNotifier() {
        // The presenter receives this object; handleMessage and showNotification both depend on it
        // being set here.
        presenter = new MessageSendPresenter(this);
    }

    /**
     * 处理消息
     *
     * @param messageData 要处理的消息
     */
    public void handleMessage(MessageData messageData) {
        // Hands the raw data to the presenter; nothing in this method filters messages or shows
        // notifications.
        presenter.showMessage(messageData);
    }

    /**
     * cusNo is compared with the stored customerId, which defaults to -1 when unset; with no
     * stored id, only a cusNo of -1 would pass.
     */
    @Override
    public void onItemClick(ContactList contactList, Message message, int cusNo) {
        // 只处理当前登录用户的消息
        if (cusNo == AppPrefs.getInt("customerId",-1)) {
            dispatchMessage(contactList, message);
        }
    }

    /**
     * 分发消息
     *
     * @param contactList 联系人群组
     * @param message     消息
     */
    private void dispatchMessage(ContactList contactList, Message message) {

        // 距上次提醒超过1秒才弹出通知
        if (IDRApplication.getInstance().isLogin() && !ChatGroupFragment.isInForeground
                && System.currentTimeMillis() - AppPrefs.getLong("receiveMessageTime_customer",0L) > 1000
                && message.getSType() != 1) {
            // All four conditions must hold: logged in, ChatGroupFragment not in foreground, more
            // than 1000 ms since the stored receiveMessageTime_customer, and sType not 1. For
            // example, a last time of 10000 and a current time of 10800 give 800, so no
            // notification is shown, but the event below is still posted.
            showNotification(contactList, message);
            // The timestamp changes only when a notification is actually shown, so suppressed
            // messages do not extend the quiet window.
            AppPrefs.putLong2("receiveMessageTime_customer",System.currentTimeMillis());
        }

        // Posted for every message that reaches this method, whether or not a notification
        // appeared.
        RxBus.getInstance().post(new ReceiverMessageEvent(message));
    }

    /**
     * 显示消息通知
     *
     * @param contactList   联系人群组
     * @param message       消息
     */
    private void showNotification(ContactList contactList, Message message) {

        // 获取通知管理器
        if (notificationManager == null) {
            // Looked up from the application context; later calls reuse the cached manager.
            notificationManager = (NotificationManager) IDRApplication
                    .getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // 创建Notification构建器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(IDRApplication.getInstance().getApplication());

        // 设置消息标题与详情
        String sender = presenter.getTitle(message.getSId(), message.getSType());
        // The preview text is built from the message's type fields and body, while the sender
        // title comes from the presenter using sender id and type.
        String text = MessageFactory.buildPreviewText(message.getGType(), message.getBType(), message.getMType(), message.getMsg());
        builder.setContentTitle(contactList.getGroupName());
        // The same "sender : text" string is used as content and ticker; a sender A with text hi
        // gives "A : hi".
        builder.setContentText(sender + " : " + text); // 内容
        builder.setTicker(sender + " : " + text);

        // 设置状态栏图标与大图标
        builder.setSmallIcon(R.mipmap.small_icon);
        Resources res = IDRApplication.getInstance().getApplication().getResources();
        // The launcher bitmap is decoded again for every notification.
        Bitmap icon = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        builder.setLargeIcon(icon);

        // 设置时间与点击取消
        builder.setWhen(System.currentTimeMillis()); // 触发通知的时间
        builder.setAutoCancel(true); // 自动取消
        // Vibration and sound use the system defaults; the lights default is not included.
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        // 设置pendingIntent
        Intent clickIntent = new Intent(IDRApplication.getInstance().getApplication(), MessagePendingReceiver.class);
        // The explicit MessagePendingReceiver target plus this action string route the tap to that
        // broadcast receiver.
        clickIntent.setAction("com.mivevex.customer.ACTION_MSG");
        MessageIntentData intentData = new MessageIntentData();
        // Java's outer.new syntax needs an enclosing MessageIntentData, so a second instance is
        // created just for that; only the group id and group name are carried.
        intentData.chatMessageData = new MessageIntentData().new ChatMessageData(
                contactList.getGroupId(),contactList.getGroupName());
        // putExtra accepts this object only if MessageIntentData is Serializable or Parcelable.
        clickIntent.putExtra("messageIntentData",intentData);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by the latest group each time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                IDRApplication.getInstance().getApplication(),0,clickIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // 消息通知生效
        Notification notification = builder.build();
        // The fixed id 0 makes each new notification replace the previous one, so at most one
        // message notification is shown at a time.
        notificationManager.notify(0, notification);
    }
}
