/*
 * Base for the stores: each instance resolves the shared MessageDbHelper for its context and
 * database name once, and subclasses reach the database only through the two accessors.
 */
package com.melrotec.module.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Store 的基类：按库名取共用的 MessageDbHelper。
 */
abstract class BaseStore {

    private final MessageDbHelper helper;

    BaseStore(Context context, String name) {
        helper = MessageDbHelper.get(context, name);
    }

    SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    SQLiteDatabase getReadableDatabase() {
        return helper.getWritableDatabase();
    }
}
