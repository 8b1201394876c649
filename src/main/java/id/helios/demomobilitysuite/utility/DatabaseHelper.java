/*
 * Opens notification.db at schema version 1 and creates its single table on first use; each method
 * opens the database on demand through the helper, and the queries return raw Cursors that the
 * caller must move and close.
 */
package id.helios.demomobilitysuite.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.helios.demomobilitysuite.entity.DataNotification;

/**
 * The notification history: one table of DataNotification rows, keyed by an increasing id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notification.db";
    private static final String TABLE_NOTIF = "notification";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after deletes, so ordering by id matches
        // insertion order, which the oldest-row query relies on.
        db.execSQL("CREATE TABLE " + TABLE_NOTIF + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " message TEXT, linkyammer TEXT, imageurl TEXT)");
    }

    /**
     * Empty, so a version bump would keep the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insertDataNotification(DataNotification notification) {
        ContentValues values = new ContentValues();
        values.put("message", notification.getMessage());
        values.put("linkyammer", notification.getLinkyammer());
        values.put("imageurl", notification.getImageurl());
        // insert returns -1 on failure, so false means the row was not stored.
        return getWritableDatabase().insert(TABLE_NOTIF, null, values) != -1;
    }

    public Cursor getAllDataNotif() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NOTIF + " ORDER BY id DESC", null);
    }

    /** The oldest row; its first column is its key. */
    public Cursor getNotifOld() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NOTIF + " ORDER BY id ASC LIMIT 1", null);
    }

    /**
     * The key is the id as text, e.g. the string from column 0 of getNotifOld's row.
     */
    public void deleteOldDataNotification(String key) {
        getWritableDatabase().delete(TABLE_NOTIF, "id = ?", new String[]{key});
    }

    public void deleteAllDataNotification() {
        getWritableDatabase().delete(TABLE_NOTIF, null, null);
    }
}
