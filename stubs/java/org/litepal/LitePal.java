// Stand-in for the LitePal ORM (not served by Maven here): the static entry points the app calls, over one SQLite database "litepal.db".
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.TableMapper;

import java.util.List;

/**
 * Static facade: {@link #initialize(Context)} once from the Application, then queries through
 * {@link #where(String...)} and by-id helpers. A model class maps to the table named after its
 * simple name in lower case; tables are created (and missing columns added) on first use.
 * <p>
 * Conditions are LitePal style: {@code conditions[0]} is a where clause with {@code ?}
 * placeholders and the remaining strings are its arguments, always bound, never concatenated.
 */
public class LitePal {

    static final String DATABASE_NAME = "litepal.db";
    static final int DATABASE_VERSION = 1;

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private LitePal() {
    }

    /**
     * Keeps the application context and opens the database helper. Later calls with the same
     * application keep its database; another application (each test's fresh one) opens its own.
     */
    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Context app = context.getApplicationContext();
        Context previous = sContext;
        sContext = app != null ? app : context;
        if (sHelper == null || sContext != previous) {
            if (sHelper != null) {
                sHelper.close();
            }
            // Unlike LitePal, which takes the database name, version and model list from its
            // litepal.xml, this stub fixes the name and version and maps each table when it is
            // first used.
            sHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are created per model class on first use.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Only version 1 exists; columns are added on first use instead.
                }
            };
        }
    }

    /** The writable database; {@link #initialize(Context)} must have been called. */
    public static SQLiteDatabase getDatabase() {
        SQLiteOpenHelper helper;
        synchronized (LitePal.class) {
            helper = sHelper;
        }
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /** Starts a query limited by LitePal-style conditions (where clause, then its arguments). */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** The row with this id as a new model instance, or null when there is none. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = TableMapper.query(getDatabase(), modelClass,
                new String[]{"id = ?", String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the row with this id; returns the number of rows deleted (0 or 1). */
    public static int delete(Class<?> modelClass, long id) {
        return TableMapper.delete(getDatabase(), modelClass,
                new String[]{"id = ?", String.valueOf(id)});
    }

    /** Writes the given column values into the row with this id; returns the rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return TableMapper.update(getDatabase(), modelClass, values,
                new String[]{"id = ?", String.valueOf(id)});
    }

    /**
     * Writes the given column values into every row matching the conditions (all rows when none
     * are given); returns the rows changed.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return TableMapper.update(getDatabase(), modelClass, values, conditions);
    }
}
