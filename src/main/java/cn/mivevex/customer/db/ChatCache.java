/*
 * A process-wide single entry point for conversation records that forwards every call to the
 * MessageRecordsDBService fetched once in the constructor. getInstance builds it lazily with
 * double-checked locking on the volatile field. The Context passed on the first call is the one
 * the service is obtained with, and later Contexts are ignored. Several methods are other names
 * for one operation: get for getInstance, find and query for findRecord, save and saveRecord for
 * insert, and updateRecord for update.
 */
package cn.mivevex.customer.db;

import android.content.Context;

import cn.mivevex.customer.mode.MessageRecords;

import java.util.List;

/**
 * The conversation records (MessageRecords) as the chat screens reach them; they are kept by
 * MessageRecordsDBService.
 */
public class ChatCache {
    /**
     * Volatile, so a thread that sees the field non-null also sees the constructed service.
     */
    private static volatile ChatCache chatCache;
    private MessageRecordsDBService recordsDBService;

    private ChatCache(Context context) {
        this.recordsDBService = MessageRecordsDBService.getInstance(context);
    }

    public static ChatCache getInstance(Context context) {
        if (chatCache == null) {
            synchronized (ChatCache.class) {
                if (chatCache == null) {
                    chatCache = new ChatCache(context);
                }
            }
        }
        return chatCache;
    }

    public static ChatCache get(Context context) {
        return getInstance(context);
    }

    /**
     * The record class comes from the caller, so the class passed here decides which table is
     * created.
     */
    public void createTable(Class<?> classMr) {
        recordsDBService.createTable(classMr);
    }

    // 按chatId和chatType查询会话
    public MessageRecords findRecord(Class<?> classMr, int customerId, int chatId, int chatType) {
        return recordsDBService.findByChatIdAndChatType(classMr, customerId, chatId, chatType);
    }

    public MessageRecords find(Class<?> classMr, int customerId, int chatId, int chatType) {
        return findRecord(classMr, customerId, chatId, chatType);
    }

    public MessageRecords query(Class<?> classMr, int customerId, int chatId, int chatType) {
        return findRecord(classMr, customerId, chatId, chatType);
    }

    /**
     * orderBy names the sort column and isDesc picks descending order; both go to the service
     * unchanged.
     */
    public List<MessageRecords> findAllOrderBy(Class<?> classMr, int customerId, String orderBy, boolean isDesc) {
        return recordsDBService.findAll(classMr, customerId, orderBy, isDesc);
    }

    public void insert(MessageRecords messageRecords) {
        recordsDBService.insert(messageRecords);
    }

    public void save(MessageRecords messageRecords) {
        insert(messageRecords);
    }

    public void saveRecord(MessageRecords messageRecords) {
        insert(messageRecords);
    }

    public void update(MessageRecords messageRecords) {
        recordsDBService.update(messageRecords);
    }

    public void updateRecord(MessageRecords messageRecords) {
        update(messageRecords);
    }
}
