// Stand-in for xUtils 2's Selector (com.lidroid.xutils.db.sqlite): which rows of a class's table DbUtils reads, in which order
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) return where(columnName, op, value);
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) return where(columnName, op, value);
        whereBuilder.or(columnName, op, value);
        return this;
    }

    /** Adds a sort key after the earlier ones. */
    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(columnName).append(desc ? " DESC" : " ASC");
        return this;
    }

    /** At most limit rows; 0 (the default) means all. */
    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Rows skipped before the first one read; applies only with a limit, as in xUtils. */
    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The conditions, or null for all rows. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The ORDER BY list, empty for none. */
    public String getOrderBy() {
        return orderBy.toString();
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
