// Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils.db.sqlite): a WHERE clause whose values are bound arguments
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<>();
    private int itemSize;

    private WhereBuilder() {
    }

    /** The first condition: columnName op value, e.g. ("chatId", "=", 3) or ("name", "LIKE", "%a%"). */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(itemSize == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append(itemSize == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    /** "= null" is IS NULL and "!= null" / "<> null" is IS NOT NULL; any other value is a bound argument. */
    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) sql.append(' ').append(conj).append(' ');
        sql.append(columnName).append(' ');
        if (value == null && "=".equals(op)) {
            sql.append("IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            sql.append("IS NOT NULL");
        } else {
            sql.append(op).append(" ?");
            bindArgs.add(value);
        }
        itemSize++;
    }

    public int getWhereItemSize() {
        return itemSize;
    }

    /** The values of the clause's ?, in order. */
    public List<Object> getBindArgs() {
        return bindArgs;
    }

    /** The clause, with ? for each value. */
    @Override
    public String toString() {
        return sql.toString();
    }
}
