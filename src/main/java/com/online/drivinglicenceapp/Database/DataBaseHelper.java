/*
 * Wraps one read-write SQLiteDatabase on the copied task file, kept in db and reused across calls.
 * Two reads serve the task grid: every row of a tab as string maps, or one row as a cursor. One
 * write changes a row's impression flag. Each method catches and logs its own exceptions, so
 * callers get null or no change instead of a crash.
 */
package com.online.drivinglicenceapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.online.drivinglicenceapp.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and updates the task database "fruitssmasher" that MainActivity copies from the assets
 * into the app's databases directory: table task(tab_id, id, impression, click, download), 30 rows
 * per tab, each flag "" (not done), "true" or "false" (done). The file is opened on first use; when
 * it is missing or cannot be opened, both queries return null and the update changes nothing.
 */
public class DataBaseHelper {

    public static final String DB_NAME = "fruitssmasher";
    public static final String TABLE_TASK = "task";
    public static final String COLUMN_TAB_ID = "tab_id";

    private final Context context;
    /**
     * Null until the first successful open, then reused for as long as it stays open.
     */
    private SQLiteDatabase db;

    public DataBaseHelper(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        // Reopens after a close, and the file is checked on every call, so a file copied later
        // makes the next call succeed.
        if (db == null || !db.isOpen()) {
            File file = context.getDatabasePath(DB_NAME);
            if (!file.exists()) {
                return null;
            }
            // NO_LOCALIZED_COLLATORS means the file needs no android_metadata locale table.
            db = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return db;
    }

    /**
     * The rows of one tab ordered by id, as maps with the keys id, impression, click and download
     * (a NULL flag reads as ""). Null when the database cannot be read.
     */
    public ArrayList<HashMap<String, String>> getItemList(int tabId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = open();
            if (database == null) {
                return null;
            }
            // Selection uses ? placeholders, with tabId bound as a string argument, and the result
            // is ordered by the id column.
            cursor = database.query(TABLE_TASK,
                    new String[]{Constants.id, Constants.impression, Constants.click, Constants.download},
                    COLUMN_TAB_ID + " = ?", new String[]{String.valueOf(tabId)}, null, null, Constants.id);
            ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                // Each value is stored under its cursor column name, which is one of the four
                // requested columns.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String value = cursor.getString(i);
                    row.put(cursor.getColumnName(i), value == null ? "" : value);
                }
                rows.add(row);
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including exceptions; the database itself stays
            // open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The row (tab, id) with the columns impression, click and download; the caller closes the
     * cursor. Null when the database cannot be read.
     */
    public Cursor getByItemId(int tabId, String id) {
        try {
            SQLiteDatabase database = open();
            if (database == null) {
                return null;
            }
            // The cursor is returned unclosed for the caller to read; only errors raised while
            // querying are caught here.
            return database.query(TABLE_TASK,
                    new String[]{Constants.impression, Constants.click, Constants.download},
                    COLUMN_TAB_ID + " = ? AND " + Constants.id + " = ?",
                    new String[]{String.valueOf(tabId), id}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Sets the impression flag of the row (tab, id). */
    public void updateImpression(int tabId, int id, String impression) {
        try {
            SQLiteDatabase database = open();
            if (database == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(Constants.impression, impression);
            // The affected row count is not checked, so an id with no row changes nothing;
            // updateImpression(2, 5, "true") sets impression to "true" in the row with tab_id 2
            // and id 5.
            database.update(TABLE_TASK, values, COLUMN_TAB_ID + " = ? AND " + Constants.id + " = ?",
                    new String[]{String.valueOf(tabId), String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
