/*
 * A single entry point for chat messages. Most calls go to MessagesDBService, while findOne
 * queries the xUtils DbUtils handle directly. Both back-ends are fetched in the constructor from
 * the Context given to the first getInstance call, which uses double-checked locking on the
 * volatile field. Paired names such as queryMessages, findMessage and insert forward to the same
 * operation.
 */
package cn.mivevex.customer.db;

import android.content.Context;

import com.melrotec.module.db.table.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * The chat messages (Message) as the chat screens reach them; they are kept by MessagesDBService.
 */
public class MessageDao {
    private static volatile MessageDao messageDao;
    private MessagesDBService messagesDBService;
    /**
     * Used only by findOne, which builds its own Selector instead of going through the service.
     */
    private DbUtils db;

    private MessageDao(Context context) {
        this.messagesDBService = MessagesDBService.getInstance(context);
        this.db = DbUtilsHelper.getDb(context);
    }

    public static MessageDao getInstance(Context context) {
        if (messageDao == null) {
            synchronized (MessageDao.class) {
                if (messageDao == null) {
                    messageDao = new MessageDao(context);
                }
            }
        }
        return messageDao;
    }

    public void createTable(Class<?> classM) {
        messagesDBService.createTable(classM);
    }

    // 按会话分页查询
    public List<Message> query(Class<?> classM, int customerId, int chatId, int chatType, String orderBy, boolean isDesc, int limit, int offset) {
        // limit and offset page the rows in the chosen order, e.g. limit 20 with offset 40 gives
        // the third page of 20.
        return messagesDBService.findAll(classM, customerId, chatId, chatType, orderBy, isDesc, limit, offset);
    }

    public List<Message> queryMessages(Class<?> classM, int customerId, int chatId, int chatType, String orderBy, boolean isDesc, int limit, int offset) {
        return query(classM, customerId, chatId, chatType, orderBy, isDesc, limit, offset);
    }

    // 按mId判断message是否存在
    public boolean exists(Class<?> classM, int messageId) {
        return messagesDBService.findByMessageId(classM, messageId);
    }

    public Message findById(Class<?> classM, int messageId) {
        return messagesDBService.findById(classM, messageId);
    }

    // 按会话和发送时间查询本地保存的消息
    public Message findOne(Class<?> classM, int customerId, int chatId, int chatType, Long ts) {
        Message message = null;
        try {
            // All four columns must match by equality, so a message is found only when customer,
            // chat, chat type and timestamp ts all agree; findFirst gives the first such row, or
            // null if none matches.
            message = db.findFirst(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId)
                    .and("chatType", "=", chatType).and("ts", "=", ts));
        } catch (DbException e) {
            // A database error is printed and swallowed, so the caller gets null, just as for no
            // match.
            e.printStackTrace();
        }
        return message;
    }

    public Message findMessage(Class<?> classM, int customerId, int chatId, int chatType, Long ts) {
        return findOne(classM, customerId, chatId, chatType, ts);
    }

    // 会话的消息数
    public long getMessageCount(Class<?> classM, int customerId, int chatId, int chatType) {
        return messagesDBService.totalMessageCount(classM, customerId, chatId, chatType);
    }

    public void save(Message message) {
        messagesDBService.insert(message);
    }

    public void insert(Message message) {
        save(message);
    }

    public void update(Message message) {
        messagesDBService.update(message);
    }

    public void delete(Message message) {
        messagesDBService.delete(message);
    }
}
