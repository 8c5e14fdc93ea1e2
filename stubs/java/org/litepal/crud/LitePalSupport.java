// Stand-in for the LitePal ORM (not served by Maven here): base class of the app's table classes, holding the row id and saving rows.
package org.litepal.crud;

import android.database.SQLException;
import android.util.Log;

import org.litepal.LitePal;

import java.util.List;

/**
 * Base class of a table class. The row id lives here rather than in the model's own fields, so
 * it is not a column of its own beyond the table's {@code id} primary key.
 */
public class LitePalSupport {

    private static final String TAG = "LitePal";

    /** Id of this object's row; 0 until saved or when built by the app rather than read. */
    long baseObjId;

    /** Id of this object's row, or 0 when it has not been saved. */
    protected long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts this object as a new row, or rewrites its row when it was already saved. Returns
     * false when the database refused the write.
     */
    public boolean save() {
        try {
            return saveThrowing();
        } catch (SQLException e) {
            Log.w(TAG, "save failed for " + getClass().getSimpleName(), e);
            return false;
        }
    }

    /**
     * Rewrites every row matching the conditions (where clause, then its arguments) with this
     * object's values, taking the id of the last of them; inserts a new row when none match, or
     * when no conditions are given behaves like {@link #save()}.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            List<Long> ids = TableMapper.queryIds(LitePal.getDatabase(), getClass(), conditions);
            if (ids.isEmpty()) {
                return saveThrowing();
            }
            TableMapper.update(LitePal.getDatabase(), getClass(), TableMapper.toContentValues(this), conditions);
            baseObjId = ids.get(ids.size() - 1);
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "saveOrUpdate failed for " + getClass().getSimpleName(), e);
            return false;
        }
    }

    private boolean saveThrowing() {
        if (baseObjId > 0 && TableMapper.updateRow(LitePal.getDatabase(), this, baseObjId) > 0) {
            return true;
        }
        long id = TableMapper.insert(LitePal.getDatabase(), this);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }
}
