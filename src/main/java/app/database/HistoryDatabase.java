/*
 * Keeps searched keywords in one SQLite table through a process-wide helper. insert appends a row,
 * getHistoryKeys lists the rowids in ascending order, and queryByKeys reads the keyword for each
 * rowid. Callers can therefore get the keys first and then fetch any subset of entries in the
 * order they choose.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryEntry;

/**
 * Searched keywords in insertion order, keyed by rowid.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * The single helper for all callers, created on first getInstance from the application
     * context.
     */
    private static HistoryDatabase instance;

    private HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    public static synchronized HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // keyword has no UNIQUE constraint, so a keyword searched twice is stored twice.
        db.execSQL("CREATE TABLE history (keyword TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(HistoryEntry entry) {
        ContentValues values = new ContentValues();
        values.put("keyword", entry.getKeyword());
        getWritableDatabase().insert("history", null, values);
    }

    /**
     * Rowids ascending, so the oldest search comes first; the cursor is closed before returning.
     */
    public List<Long> getHistoryKeys() {
        List<Long> keys = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("history", new String[]{"rowid"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            keys.add(cursor.getLong(0));
        }
        cursor.close();
        return keys;
    }

    /**
     * Queries once per key and keeps the key order; a rowid with no row is skipped, so the result
     * can be shorter than keys.
     */
    public List<HistoryEntry> queryByKeys(List<Long> keys) {
        List<HistoryEntry> entries = new ArrayList<>();
        for (Long key : keys) {
            Cursor cursor = getReadableDatabase().query("history", new String[]{"keyword"}, "rowid = ?",
                    new String[]{String.valueOf(key)}, null, null, null);
            if (cursor.moveToFirst()) {
                HistoryEntry entry = new HistoryEntry();
                entry.setKeyword(cursor.getString(0));
                entries.add(entry);
            }
            cursor.close();
        }
        return entries;
    }
}
