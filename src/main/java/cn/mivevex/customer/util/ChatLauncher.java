/*
 * Static entry points that call contactCustomerCommunication with the chat arguments and the
 * MessageRecordsDBService of the given context; launch only calls startChat.
 */
package cn.mivevex.customer.util;

import android.content.Context;

import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.utils.ContactCustomerAdminUtils;

/**
 * 打开与某个会话对象（医生、客服、系统通知）的会话页面：有本地会话记录时用记录里的名称和头像（并清零未读数），
 * 否则先向服务端取。同 {@link ContactCustomerAdminUtils#contactCustomerCommunication}，会话记录由 ChatCache 给出
 */
public class ChatLauncher extends ContactCustomerAdminUtils {

    public static void startChat(Context context, int customerId, int chatId, int chatType, int gType, Class clazz, ChatCache chatCache) {
        // The conversation records used here come from MessageRecordsDBService.getInstance for
        // this context.
        contactCustomerCommunication(context, customerId, chatId, chatType, gType, clazz, MessageRecordsDBService.getInstance(context));
    }

    public static void launch(Context context, int customerId, int chatId, int chatType, int gType, Class clazz, ChatCache chatCache) {
        startChat(context, customerId, chatId, chatType, gType, clazz, chatCache);
    }
}
