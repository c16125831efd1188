/*
 * Keeps GROUP_INFO rows that link a group to its members, each member identified by oId and oType.
 * Lookups share one query helper ordered by _id, so lists come back in insertion order, and the
 * bulk insert skips any triple already stored.
 */
package com.melrotec.module.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrotec.module.db.table.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import static com.melrotec.module.db.store.MessageDbHelper.args;
import static com.melrotec.module.db.store.MessageDbHelper.getInt;
import static com.melrotec.module.db.store.MessageDbHelper.getLong;

/**
 * 组群成员关系表：组群 groupId 包含成员 (oId, oType)。
 */
public class GroupInfoStore extends BaseStore {

    public GroupInfoStore(Context context, String name) {
        super(context, name);
    }

    public List<GroupInfo> listByGroupId(int groupId) {
        return query("groupId = ?", args(groupId));
    }

    public GroupInfo findGroupInfo(int groupId, int oId, int oType) {
        List<GroupInfo> list = query("groupId = ? AND oId = ? AND oType = ?", args(groupId, oId, oType));
        // First match by _id, so the oldest of any duplicates; null when none.
        return list.isEmpty() ? null : list.get(0);
    }

    public void insertAllIfAbsent(List<GroupInfo> groupInfos) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (GroupInfo info : groupInfos) {
                // The check runs on the same connection inside the transaction, so a triple
                // repeated within the list is inserted only once; skipped entries keep their id
                // unchanged.
                if (findGroupInfo(info.getGroupId(), info.getOId(), info.getOType()) == null) {
                    ContentValues values = new ContentValues();
                    values.put("groupId", info.getGroupId());
                    values.put("oId", info.getOId());
                    values.put("oType", info.getOType());
                    // id becomes the new row id, or -1 if the insert fails.
                    info.setId(db.insert(MessageDbHelper.TABLE_GROUP, null, values));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // If the loop throws before setTransactionSuccessful, endTransaction rolls back every
            // insert of this call.
            db.endTransaction();
        }
    }

    private List<GroupInfo> query(String selection, String[] selectionArgs) {
        List<GroupInfo> list = new ArrayList<>();
        // A null projection reads all columns.
        Cursor c = getReadableDatabase().query(MessageDbHelper.TABLE_GROUP, null, selection, selectionArgs, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new GroupInfo(getLong(c, "_id"), getInt(c, "groupId"), getInt(c, "oId"), getInt(c, "oType")));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
