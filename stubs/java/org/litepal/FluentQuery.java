// Stand-in for the LitePal ORM (not served by Maven here): the chained query returned by LitePal.where, with order, count, find and findFirst.
package org.litepal;

import org.litepal.crud.TableMapper;

import java.util.List;

/**
 * A query under construction. The conditions are a where clause with {@code ?} placeholders
 * followed by its arguments; the order is an SQL ORDER BY expression such as {@code "id asc"}.
 */
public class FluentQuery {

    private String[] conditions;
    private String orderBy;

    FluentQuery() {
    }

    FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** Sets the ORDER BY expression, e.g. {@code "id asc"}. */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    /** Number of rows of the model's table matching the conditions. */
    public int count(Class<?> modelClass) {
        return (int) TableMapper.count(LitePal.getDatabase(), modelClass, conditions);
    }

    /** All matching rows, in the given order, as new model instances. */
    public <T> List<T> find(Class<T> modelClass) {
        return TableMapper.query(LitePal.getDatabase(), modelClass, conditions, orderBy, null);
    }

    /**
     * The first matching row in the given order (by id when no order was set), or null when
     * nothing matches.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = TableMapper.query(LitePal.getDatabase(), modelClass, conditions,
                orderBy != null ? orderBy : "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
