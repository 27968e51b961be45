/*
 * Wraps the app's SQLite database "shop.db": table creation and teardown go through DbSchema, and
 * the helper adds the row operations that DbManager calls. insertOrUpdate looks a row up by its
 * good_id through query2, then either updates that row in place or trims the table and inserts a
 * new row. Most row operations are synchronized on the helper and catch their exceptions, logging
 * them through LogUtil instead of passing them on, so callers see 0, null or no effect when
 * something fails.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendeza.derivative.toolUtil.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Tag for log messages, taken from the runtime class name so a subclass logs under its own
     * name.
     */
    private String logTag = getClass().getSimpleName();
    private static final String databaseName = "shop.db";

    public DatabaseHelper(Context context, int version)
    {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // SQLiteOpenHelper calls this the first time the database file is opened; an exception
            // from table creation is caught here and not rethrown.
            DbSchema.createTables(db);
        }
        catch (Exception e)
        {
            e.getLocalizedMessage();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade discards all stored rows: both tables are dropped and then rebuilt empty
        // through onCreate.
        DbSchema.dropTables(db);
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase()
    {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        return super.getWritableDatabase();
    }

    /**
     * Public alias of getWritableDatabase for callers outside this helper.
     */
    public SQLiteDatabase getWritableDb()
    {
        return getWritableDatabase();
    }

    protected synchronized void clearBrowsingHistory() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null where clause deletes every row in the table.
            db.delete(DbSchema.Tables.BROWSING_HISTORY, null, null);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getMessage());
        }
    }

    protected synchronized void clearUserInfo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(DbSchema.Tables.USER_INFO, null, null);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getMessage());
        }
    }

    protected synchronized long insertOrUpdate(final String tableName,
                                             ContentValues values) {
        try {
            // The lookup asks only for the good_id column of rows matching the value's good_id;
            // the row counts as existing when the cursor has at least one row.
            Cursor c = this.query2(tableName, new String[] { "good_id" },
                    "good_id =?",
                    new String[] { values.getAsString("good_id") }, null);
            boolean exists = c != null && c.moveToFirst();
            // The cursor is closed before any write, so it is not held open during the update or
            // insert.
            if (c != null) c.close();

            if (exists) {
                // The update result is not returned, so this branch falls through to return 0.
                updateByGoodId(tableName, values.getAsString("good_id"), values);

            } else {
                // Trimming runs before the insert, so the insert can push the table one row past
                // the trim limit.
                trimOldRows(tableName);
                // Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert
                // fails.
                return this.getWritableDatabase().insert(tableName, null, values);
            }
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getMessage());
        }
        // Reached after an update or after an exception, so 0 does not tell the two apart.
        return 0;
    }

    public synchronized void updateByGoodId(final String tableName, final String good_id ,
                                          ContentValues values) {
        try {
            // The where argument is read from the good_id entry of values, so values must carry
            // good_id; the number of changed rows is only printed.
            int count = this.getWritableDatabase().update(tableName, values, "good_id=?",
                    new String[] { values.getAsString("good_id") });
            System.out.println("==============update》" + count);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getMessage());
        }
    }

    protected synchronized Cursor query2(String tableName, String[] columns,
                                     String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // If the query throws, the cursor stays null, so callers must check for null and close
            // what they get.
            cursor = db.query(tableName, columns, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getMessage());
        }
        return cursor;
    }

    // keeps at most 20 rows by deleting the oldest one
    private void trimOldRows(String tableName) {
        // Only one row goes per call: with 21 rows the count exceeds 20, the row with the smallest
        // _id is deleted leaving 20, and the caller's insert brings it back to 21. It is not
        // synchronized itself and is reached from insertOrUpdate, which holds the helper lock.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select count(*) from " + tableName, null);
        c.moveToFirst();
        long count = c.getLong(0);
        c.close();
        if (count > 20)
            db.execSQL("delete from " + tableName + " where _id = (select min(_id) from " + tableName + ")");
    }

    protected long insertRow(String tableName, ContentValues values) {
        // Stays 0 if insert throws; insert itself returns -1 on failure.
        long rowID = 0;
        try {
            rowID = this.getWritableDatabase().insert(tableName, null, values);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getMessage());
        }
        return rowID;
    }

}
