// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils): keeps plain objects in SQLite, a table per class and a column per simple field
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mapping, as xUtils 2 does it: the table of a class is its full name with '.' as '_'; each non-static,
 * non-transient field of the class and its superclasses of a simple type (String, numbers, boolean, Date)
 * is a column of the field's name; the field named _id, else id, is the primary key, auto-increment when it is
 * int/Integer/long/Long (an unset one, null or 0, is given by SQLite and written back to the object).
 * Tables are created on the first save; reads of a class whose table doesn't exist yet give null (findAll,
 * findFirst) or 0 (count). Every value reaches SQL as a bound argument.
 */
public class DbUtils {

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();

    private final SQLiteDatabase database;
    private boolean allowTransaction = false;

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        // When the stored version differs, this stub only sets the new version and keeps every
        // table; xUtils 2 first calls the DbUpgradeListener set in DaoConfig, or drops every table
        // when none is set.
        if (database.getVersion() != config.dbVersion) {
            database.setVersion(config.dbVersion);
        }
    }

    /**
     * Each call opens a new instance here; xUtils 2 keeps one DbUtils per database name and hands
     * the same one back on later calls with that name.
     */
    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    /** Whether each save/update/delete call runs as one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try (Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                Collections.<Object>singletonList(table(entityType).name))) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
        sql.append('"').append(table.id.getName()).append('"')
                .append(table.idAuto ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(table.id.getType()) + " PRIMARY KEY");
        for (Field column : table.columns) {
            sql.append(", \"").append(column.getName()).append("\" ").append(sqlType(column.getType()));
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        saveAll(Collections.singletonList(entity));
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        createTableIfNotExist(entities.get(0).getClass());
        beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            setTransactionSuccessful();
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    /** Writes the entity's columns (only updateColumnNames when given) to the row of its id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        updateAll(Collections.singletonList(entity), updateColumnNames);
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty() || !tableIsExist(entities.get(0).getClass())) return;
        Set<String> only = updateColumnNames == null || updateColumnNames.length == 0
                ? null : new HashSet<>(Arrays.asList(updateColumnNames));
        beginTransaction();
        try {
            for (Object entity : entities) {
                Table table = table(entity.getClass());
                Object id = idValue(table, entity);
                StringBuilder sql = new StringBuilder("UPDATE ").append(table.name).append(" SET ");
                List<Object> args = new ArrayList<>();
                for (Field column : table.columns) {
                    if (only != null && !only.contains(column.getName())) continue;
                    if (!args.isEmpty()) sql.append(", ");
                    sql.append('"').append(column.getName()).append("\" = ?");
                    args.add(sqlValue(column.get(entity)));
                }
                if (args.isEmpty()) continue;
                sql.append(" WHERE \"").append(table.id.getName()).append("\" = ?");
                args.add(id);
                execute(sql.toString(), args);
            }
            setTransactionSuccessful();
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    /** Deletes the entity's row (by its id). */
    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) return;
        Table table = table(entity.getClass());
        Object id = idValue(table, entity);
        beginTransaction();
        try {
            execute("DELETE FROM " + table.name + " WHERE \"" + table.id.getName() + "\" = ?",
                    Collections.singletonList(id));
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    /** Deletes the rows matching whereBuilder; all rows when it is null. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) return;
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table(entityType).name);
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, whereBuilder);
        beginTransaction();
        try {
            execute(sql.toString(), args);
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = find(selector, 1);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, selector.getLimit());
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    /** The number of rows matching the selector's conditions. */
    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) return 0;
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(table(selector.getEntityType()).name);
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, selector.getWhereBuilder());
        try (Cursor cursor = query(sql.toString(), args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, int limit) throws DbException {
        Class<?> entityType = selector.getEntityType();
        if (!tableIsExist(entityType)) return null;
        Table table = table(entityType);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.name);
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, selector.getWhereBuilder());
        if (selector.getOrderBy().length() > 0) sql.append(" ORDER BY ").append(selector.getOrderBy());
        if (limit > 0) {
            sql.append(" LIMIT ? OFFSET ?");
            args.add((long) limit);
            args.add((long) selector.getOffset());
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = query(sql.toString(), args)) {
            while (cursor.moveToNext()) {
                rows.add((T) read(table, entityType, cursor));
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    /**
     * A generated id is written back on every save and saveAll here; in xUtils 2 only
     * saveBindingId and saveBindingIdAll do that, while save and saveAll leave the id field as it
     * was.
     */
    private void insert(Object entity) throws ReflectiveOperationException, DbException {
        Table table = table(entity.getClass());
        Object id = table.id.get(entity);
        boolean generateId = table.idAuto && (id == null || ((Number) id).longValue() == 0);
        List<String> names = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        if (!generateId) {
            names.add(table.id.getName());
            args.add(sqlValue(id));
        }
        for (Field column : table.columns) {
            names.add(column.getName());
            args.add(sqlValue(column.get(entity)));
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table.name);
        if (names.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(" (");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i == 0 ? "\"" : ", \"").append(names.get(i)).append('"');
            }
            sql.append(") VALUES (");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
            }
            sql.append(')');
        }
        try (SQLiteStatement statement = database.compileStatement(sql.toString())) {
            bindAll(statement, args);
            long rowId = statement.executeInsert();
            if (rowId == -1) throw new IllegalStateException("insert into " + table.name + " failed");
            if (generateId) {
                Class<?> type = table.id.getType();
                table.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        }
    }

    private Object read(Table table, Class<?> entityType, Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> constructor = entityType.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        readField(table.id, entity, cursor);
        for (Field column : table.columns) {
            readField(column, entity, cursor);
        }
        return entity;
    }

    private static void readField(Field field, Object entity, Cursor cursor) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0) return;
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) field.set(entity, null);
            return;
        }
        Object value;
        if (type == String.class) value = cursor.getString(index);
        else if (type == int.class || type == Integer.class) value = cursor.getInt(index);
        else if (type == long.class || type == Long.class) value = cursor.getLong(index);
        else if (type == short.class || type == Short.class) value = cursor.getShort(index);
        else if (type == byte.class || type == Byte.class) value = (byte) cursor.getInt(index);
        else if (type == double.class || type == Double.class) value = cursor.getDouble(index);
        else if (type == float.class || type == Float.class) value = cursor.getFloat(index);
        else if (type == boolean.class || type == Boolean.class) value = cursor.getInt(index) == 1;
        else value = new Date(cursor.getLong(index));
        field.set(entity, value);
    }

    private Object idValue(Table table, Object entity) throws DbException {
        Object id;
        try {
            id = table.id.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        if (id == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        return sqlValue(id);
    }

    private static void appendWhere(StringBuilder sql, List<Object> args, WhereBuilder whereBuilder) {
        if (whereBuilder == null || whereBuilder.getWhereItemSize() == 0) return;
        sql.append(" WHERE ").append(whereBuilder.toString());
        for (Object value : whereBuilder.getBindArgs()) {
            args.add(sqlValue(value));
        }
    }

    private void execute(String sql, List<Object> args) {
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            bindAll(statement, args);
            statement.executeUpdateDelete();
        }
    }

    /** A query whose ? take the values typed (numbers as numbers), not as text. */
    private Cursor query(String sql, final List<Object> args) {
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            bindAll(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    private static void bindAll(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) program.bindNull(i + 1);
            else if (value instanceof Long) program.bindLong(i + 1, (Long) value);
            else if (value instanceof Double) program.bindDouble(i + 1, (Double) value);
            else program.bindString(i + 1, value.toString());
        }
    }

    /** The value as SQLite stores it: whole numbers, booleans (1/0) and dates (ms) as Long, fractions as Double. */
    private static Object sqlValue(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? 1L : 0L;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        return value;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        return "INTEGER";
    }

    /**
     * char, Character and byte[] fields are not columns here, though xUtils 2 stores them through
     * its column converters.
     */
    private static boolean isColumnType(Class<?> type) {
        return type == String.class || type.isPrimitive() && type != char.class && type != void.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
                || type == Double.class || type == Float.class || type == Boolean.class
                || Date.class.isAssignableFrom(type);
    }

    private void beginTransaction() {
        if (allowTransaction) database.beginTransaction();
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) database.setTransactionSuccessful();
    }

    private void endTransaction() {
        if (allowTransaction) database.endTransaction();
    }

    private static Table table(Class<?> entityType) throws DbException {
        Table table = TABLES.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    private static final class Table {
        final String name;
        final Field id;
        final boolean idAuto;
        final List<Field> columns = new ArrayList<>();

        Table(Class<?> entityType) throws DbException {
            name = entityType.getName().replace('.', '_');
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !isColumnType(field.getType()) || fields.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            Field idField = fields.containsKey("_id") ? fields.get("_id") : fields.get("id");
            if (idField == null) {
                throw new DbException(entityType.getName() + " has no field named _id or id");
            }
            id = idField;
            Class<?> idType = idField.getType();
            idAuto = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
            for (Field field : fields.values()) {
                if (field != idField) columns.add(field);
            }
        }
    }
}
