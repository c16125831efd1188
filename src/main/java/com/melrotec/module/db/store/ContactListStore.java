/*
 * Reads and writes the CONTACT_LIST table, one row per user and group holding a message id, a time
 * and the unread count. Every read goes through query, which maps rows to ContactList ordered by
 * time newest first, and every write builds its columns with values. The two Observable methods
 * defer their work, so the database is touched only when someone subscribes, on that subscriber's
 * thread.
 */
package com.melrotec.module.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrotec.module.db.table.ContactList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static com.melrotec.module.db.store.MessageDbHelper.args;
import static com.melrotec.module.db.store.MessageDbHelper.getInt;
import static com.melrotec.module.db.store.MessageDbHelper.getLong;
import static com.melrotec.module.db.store.MessageDbHelper.getString;

/**
 * 会话表：每个用户的每个组群一行，带最后消息和未读数。
 */
public class ContactListStore extends BaseStore {

    public ContactListStore(Context context, String name) {
        super(context, name);
    }

    public ContactList findContact(int userId, int groupId) {
        // With time DESC and limit 1, the most recent row is returned if a user and group have
        // several rows; null when there is none.
        List<ContactList> list = query("userId = ? AND groupId = ?", args(userId, groupId), "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public void insertContact(ContactList contact) {
        // The new row id is written back to the object; SQLiteDatabase.insert returns -1 when the
        // insert fails.
        contact.setId(getWritableDatabase().insert(MessageDbHelper.TABLE_CONTACT, null, values(contact)));
    }

    public void insertContacts(List<ContactList> contacts) {
        SQLiteDatabase db = getWritableDatabase();
        // insertContact reaches this same shared connection, so the batch is one transaction and
        // an exception thrown mid-loop rolls back the rows already inserted.
        db.beginTransaction();
        try {
            for (ContactList contact : contacts) {
                insertContact(contact);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 有本地主键时按主键更新，否则按用户和组群更新 */
    public void updateContact(ContactList contact) {
        if (contact.getId() != null) {
            // values overwrites every column but _id, so a null field on the object becomes NULL
            // in the row.
            getWritableDatabase().update(MessageDbHelper.TABLE_CONTACT, values(contact), "_id = ?", args(contact.getId()));
        } else {
            getWritableDatabase().update(MessageDbHelper.TABLE_CONTACT, values(contact), "userId = ? AND groupId = ?",
                    args(contact.getUserId(), contact.getGroupId()));
        }
    }

    public void clearContacts() {
        // Removes the rows of every user, not just one.
        getWritableDatabase().delete(MessageDbHelper.TABLE_CONTACT, null, null);
    }

    /** 有未读消息的会话 */
    public List<ContactList> listUnreadContacts(int userId) {
        return query("userId = ? AND unReadMessageCount > 0", args(userId), null);
    }

    /** 用户的会话列表，最近活跃的在前 */
    public Observable<List<ContactList>> observeContacts(final int userId) {
        // defer re-runs the query on each subscription, so a resubscribe sees the current rows.
        return Observable.defer(() -> Observable.just(query("userId = ?", args(userId), null)));
    }

    /** 清空会话未读数 */
    public Observable<Integer> observeAndResetUnread(final int userId, final int groupId) {
        return Observable.defer(() -> {
            ContentValues values = new ContentValues();
            values.put("unReadMessageCount", 0);
            // Emits the number of rows changed, which is 0 when the user has no row for that
            // group.
            return Observable.just(getWritableDatabase().update(MessageDbHelper.TABLE_CONTACT, values, "userId = ? AND groupId = ?",
                    args(userId, groupId)));
        });
    }

    private List<ContactList> query(String selection, String[] selectionArgs, String limit) {
        List<ContactList> list = new ArrayList<>();
        // A null limit reads every matching row.
        Cursor c = getReadableDatabase().query(MessageDbHelper.TABLE_CONTACT, null, selection, selectionArgs, null, null, "time DESC", limit);
        try {
            while (c.moveToNext()) {
                list.add(new ContactList(getLong(c, "_id"), getInt(c, "groupId"), getString(c, "groupAvatar"),
                        getString(c, "groupName"), getInt(c, "groupState"), getInt(c, "userId"),
                        getInt(c, "unReadMessageCount"), getInt(c, "mId"), getLong(c, "time")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Omits _id, so inserts get an autoincrement key and updates never change it.
     */
    private static ContentValues values(ContactList contact) {
        ContentValues values = new ContentValues();
        values.put("userId", contact.getUserId());
        values.put("groupId", contact.getGroupId());
        values.put("groupAvatar", contact.getGroupAvatar());
        values.put("groupName", contact.getGroupName());
        values.put("groupState", contact.getGroupState());
        values.put("unReadMessageCount", contact.getUnReadMessageCount());
        values.put("mId", contact.getMId());
        values.put("time", contact.getTime());
        return values;
    }
}
