/*
 * Stores chat messages in the MESSAGE table, scoped by the owning userId and looked up by the
 * server mId. Rows are read through query, which maps each row to Message, with queryOne for the
 * latest single match and queryLong for MAX and MIN aggregates; writes go through values. saveAll
 * and saveIfAbsent skip messages whose mId is already stored, and deleteOrUpdate reconciles a
 * local row once its server id is known. observeMessages defers a paged read until subscription.
 */
package com.melrotec.module.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrotec.module.db.table.Message;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static com.melrotec.module.db.store.MessageDbHelper.args;
import static com.melrotec.module.db.store.MessageDbHelper.getInt;
import static com.melrotec.module.db.store.MessageDbHelper.getLong;
import static com.melrotec.module.db.store.MessageDbHelper.getString;

/**
 * 消息表。userId 是消息所属的当前用户，mId 是服务器消息id（未发送成功的为 0）。
 */
public class MessageStore extends BaseStore {

    public MessageStore(Context context, String name) {
        super(context, name);
    }

    /** 当前用户已存的最大消息id，没有时为 0 */
    public long latestMId(int userId) {
        // MAX over no rows yields NULL, which queryLong turns into 0.
        return queryLong("SELECT MAX(mId) FROM " + MessageDbHelper.TABLE_MESSAGE + " WHERE userId = ?", args(userId));
    }

    /** 会话中已存的最早的消息id（服务器id），用于向服务器拉取更早的消息，没有时为 0 */
    public long firstUnreadMId(int userId, int rId, int rType) {
        // mId > 0 leaves out unsent rows; with stored ids 0, 105 and 120 the result is 105.
        return queryLong("SELECT MIN(mId) FROM " + MessageDbHelper.TABLE_MESSAGE + " WHERE userId = ? AND rId = ? AND rType = ? AND mId > 0",
                args(userId, rId, rType));
    }

    public boolean hasMessage(int userId, int mId) {
        return findMessage(userId, mId) != null;
    }

    public Message findMessage(int userId, int mId) {
        return queryOne("userId = ? AND mId = ?", args(userId, mId));
    }

    /** 按发送者、接收者、接收者类型和发送时间查找（本地发送的消息在得到服务器id前以此为键） */
    public Message findByKey(int sId, int rId, int rType, long ts) {
        // queryOne orders by _id DESC, so the most recently inserted match wins.
        return queryOne("sId = ? AND rId = ? AND rType = ? AND ts = ?", args(sId, rId, rType, ts));
    }

    public void saveIfAbsent(int userId, Message message) {
        // The check uses the userId argument, not the message's own userId field.
        if (!hasMessage(userId, message.getMId())) {
            insertMessage(message);
        }
    }

    public void saveAll(int userId, List<Message> messages) {
        // The lookups and inserts of saveIfAbsent use this same shared connection, so the whole
        // batch commits as one unit.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Message message : messages) {
                saveIfAbsent(userId, message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertMessage(Message message) {
        // -1 is stored as the id when the insert fails.
        message.setId(getWritableDatabase().insert(MessageDbHelper.TABLE_MESSAGE, null, values(message)));
    }

    public void updateMessage(Message message) {
        // Matches only on _id, so the message must have been inserted or read from the table
        // first; every other column is overwritten.
        getWritableDatabase().update(MessageDbHelper.TABLE_MESSAGE, values(message), "_id = ?", args(message.getId()));
    }

    public void deleteMessage(Message message) {
        getWritableDatabase().delete(MessageDbHelper.TABLE_MESSAGE, "_id = ?", args(message.getId()));
    }

    /** 已有同一服务器id的消息（如推送先到）时删除本地这条，否则更新它 */
    public void deleteOrUpdate(int userId, Message message) {
        Message stored = findMessage(userId, message.getMId());
        // Another row already holding this mId means this row is deleted rather than kept as a
        // second copy; if stored is this very row, or none exists, the row is updated in place.
        if (stored != null && !stored.getId().equals(message.getId())) {
            deleteMessage(message);
        } else {
            updateMessage(message);
        }
    }

    /** 设置语音消息的未读状态 */
    public void setUnReadVoice(int userId, int mId, boolean isUnReadVoice) {
        ContentValues values = new ContentValues();
        values.put("isUnReadVoice", isUnReadVoice ? 1 : 0);
        // Stored as 1 or 0; every row of the user with this mId is changed.
        getWritableDatabase().update(MessageDbHelper.TABLE_MESSAGE, values, "userId = ? AND mId = ?", args(userId, mId));
    }

    /**
     * 一页会话消息，最新的在前。beforeMId 大于 0 时只取比它更早的消息。
     */
    public Observable<List<Message>> observeMessages(final int userId, final int rId, final int rType, final int size, final int beforeMId) {
        return Observable.defer(() -> {
            List<Message> list;
            // Paging by mId skips unsent rows, which have mId 0; for size 20 and beforeMId 105
            // this returns up to 20 rows with 0 < mId < 105.
            if (beforeMId > 0) {
                list = query("userId = ? AND rId = ? AND rType = ? AND mId > 0 AND mId < ?",
                        args(userId, rId, rType, beforeMId), "mId DESC, ts DESC", String.valueOf(size));
            } else {
                // The first page sorts by ts, so unsent messages appear by send time.
                list = query("userId = ? AND rId = ? AND rType = ?", args(userId, rId, rType), "ts DESC", String.valueOf(size));
            }
            return Observable.just(list);
        });
    }

    private long queryLong(String sql, String[] selectionArgs) {
        Cursor c = getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            // 0 when there is no row or the value is NULL.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private Message queryOne(String selection, String[] selectionArgs) {
        List<Message> list = query(selection, selectionArgs, "_id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<Message> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<Message> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(MessageDbHelper.TABLE_MESSAGE, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                // 1 or 0 is mapped back to a Boolean, and a NULL column stays null.
                Integer unRead = getInt(c, "isUnReadVoice");
                list.add(new Message(getLong(c, "_id"), getInt(c, "mId"), getInt(c, "v"), getInt(c, "userId"), getInt(c, "state"),
                        getInt(c, "sType"), getInt(c, "sId"), getInt(c, "rType"), getInt(c, "rId"), getLong(c, "ts"),
                        getInt(c, "gType"), getInt(c, "bType"), getInt(c, "mType"), getString(c, "msg"),
                        unRead == null ? null : unRead != 0, getString(c, "ext")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues values(Message message) {
        ContentValues values = new ContentValues();
        // _id is left out, so inserts get a new key and updates keep the existing one.
        values.put("mId", message.getMId());
        values.put("v", message.getV());
        values.put("userId", message.getUserId());
        values.put("state", message.getState());
        values.put("sType", message.getSType());
        values.put("sId", message.getSId());
        values.put("rType", message.getRType());
        values.put("rId", message.getRId());
        values.put("ts", message.getTs());
        values.put("gType", message.getGType());
        values.put("bType", message.getBType());
        values.put("mType", message.getMType());
        values.put("msg", message.getMsg());
        values.put("isUnReadVoice", message.getIsUnReadVoice() ? 1 : 0);
        values.put("ext", message.getExt());
        return values;
    }
}
