/*
 * Opens the message database and hands out one SQLiteOpenHelper per database file, cached by
 * absolute path under a class lock, so every store built with the same name shares one connection.
 * onCreate defines all four tables and onUpgrade replays it. The static args, getInt, getLong and
 * getString helpers turn bind values into strings and read nullable columns for the stores.
 */
package com.melrotec.module.db.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息数据库：会话、消息、成员、组群四张表，四个 Store 共用同一个库名。
 * 同一个库文件只打开一个 helper，各 Store 共用它的连接。
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    /**
     * Keyed by the file's absolute path rather than the name; only touched inside the synchronized
     * get.
     */
    private static final Map<String, MessageDbHelper> HELPERS = new HashMap<>();

    private final Context appContext;

    static synchronized MessageDbHelper get(Context context, String name) {
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        String path = context.getDatabasePath(name).getAbsolutePath();
        MessageDbHelper helper = HELPERS.get(path);
        // A new application (process) opens the file again.
        if (helper == null || helper.appContext != appContext) {
            // Built with the application context, so the cached helper does not hold on to an
            // activity.
            helper = new MessageDbHelper(appContext, name);
            HELPERS.put(path, helper);
        }
        return helper;
    }

    static final String TABLE_MESSAGE = "MESSAGE";
    static final String TABLE_CONTACT = "CONTACT_LIST";
    static final String TABLE_TEAM = "TEAM_INFO";
    static final String TABLE_GROUP = "GROUP_INFO";

    public MessageDbHelper(Context context, String name) {
        // Schema version 1 with the default cursor factory; raising the version makes onUpgrade
        // run on existing files.
        super(context, name, null, 1);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this again without failing on tables already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, mId INTEGER, v INTEGER, "
                + "userId INTEGER, state INTEGER, sType INTEGER, sId INTEGER, rType INTEGER, rId INTEGER, ts INTEGER, gType INTEGER, "
                + "bType INTEGER, mType INTEGER, msg TEXT, isUnReadVoice INTEGER, ext TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, groupId INTEGER, "
                + "groupAvatar TEXT, groupName TEXT, groupState INTEGER, unReadMessageCount INTEGER, mId INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TEAM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, teamId INTEGER, teamType INTEGER, "
                + "teamName TEXT, teamAvatar TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId INTEGER, oId INTEGER, oType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only missing tables get created; existing tables and their rows are left as they are.
        onCreate(db);
    }

    static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns a null into the text "null"; for example args(7, 3L) gives
            // {"7", "3"}.
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    static Integer getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // Returns null for SQL NULL instead of 0, so callers can tell an unset column apart.
        return c.isNull(index) ? null : c.getInt(index);
    }

    static Long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return c.isNull(index) ? null : c.getLong(index);
    }

    static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }
}
