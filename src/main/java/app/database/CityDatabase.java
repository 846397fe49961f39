/*
 * Keeps the saved cities in one SQLite table through a process-wide helper. insert, deleteByName
 * and replaceAll write the table. queryAll returns rows ordered by rowid, which toCityItems turns
 * into CityItem objects and then closes. getCityKeys and queryByKeys both go through toCityItems,
 * so every read gets CityItems built the same way. The name column is UNIQUE, so each name maps to
 * at most one row.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.CityItem;

/**
 * The stored cities, in rowid order. A city is keyed by its name, the located city by its type.
 */
public class CityDatabase extends SQLiteOpenHelper {
    /**
     * The single helper shared by all callers, created on first getInstance.
     */
    private static CityDatabase instance;

    private CityDatabase(Context context) {
        super(context, "city.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot each create a helper; the application context keeps the
     * helper from holding an Activity.
     */
    public static synchronized CityDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CityDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is UNIQUE, so writes must avoid a second row with the same name; type 0 marks the
        // located city.
        db.execSQL("CREATE TABLE city (name TEXT UNIQUE, type INTEGER, location TEXT, icon TEXT, temp TEXT, id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps CityItem's fields onto the columns; localFlag goes to type, and the same map is used
     * for both updates and inserts.
     */
    private ContentValues toValues(CityItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("type", item.getLocalFlag());
        values.put("location", item.getLocation());
        values.put("icon", item.getIcon());
        values.put("temp", item.getTemp());
        values.put("id", item.getId());
        return values;
    }

    /**
     * Replaces the row with the same name where it stands, else appends. A located city (type 0)
     * replaces the stored located row instead, so that one row stays first under its new name.
     */
    public void insert(CityItem item) {
        SQLiteDatabase db = getWritableDatabase();
        if (item.getLocalFlag() == 0) {
            // Removes a saved, non-located row with the located city's name first; otherwise
            // renaming the located row to that name would break the UNIQUE constraint.
            db.delete("city", "name = ? AND type != 0", new String[]{item.getName()});
            // If there is no located row yet, it falls through and the city is updated or appended
            // by name like any other.
            if (db.update("city", toValues(item), "type = 0", null) > 0) {
                return;
            }
        }
        // update returns the number of changed rows; 0 means no row has this name, so the city is
        // appended with a new, higher rowid and lists last.
        if (db.update("city", toValues(item), "name = ?", new String[]{item.getName()}) == 0) {
            db.insert("city", null, toValues(item));
        }
    }

    public void deleteByName(String name) {
        getWritableDatabase().delete("city", "name = ?", new String[]{name});
    }

    /**
     * Stores exactly the given list, in its order.
     */
    public void replaceAll(List<CityItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all the inserts commit together or not at all; an empty list leaves the
        // table empty, and rowids follow the list order.
        db.beginTransaction();
        try {
            db.delete("city", null, null);
            for (CityItem item : items) {
                db.insert("city", null, toValues(item));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Cursor queryAll() {
        // Ordering by rowid gives insertion order, with rows updated in place keeping their slot.
        return getReadableDatabase().query("city", null, null, null, null, null, "rowid");
    }

    /**
     * Closes the cursor when done, so callers must not read it again; each row is read by column
     * name, so column order does not matter.
     */
    public List<CityItem> toCityItems(Cursor cursor) {
        List<CityItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            CityItem item = new CityItem();
            item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            item.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
            item.setWeatherIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
            item.setTemperature(cursor.getString(cursor.getColumnIndexOrThrow("temp")));
            item.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Names in rowid order, the order the stored cities are listed in.
     */
    public List<String> getCityKeys() {
        List<String> keys = new ArrayList<>();
        for (CityItem item : toCityItems(queryAll())) {
            keys.add(item.getName());
        }
        return keys;
    }

    /**
     * Queries once per key and appends in key order; an unknown name adds nothing, and a name
     * repeated in keys adds its row again.
     */
    public List<CityItem> queryByKeys(List<String> keys) {
        List<CityItem> items = new ArrayList<>();
        for (String key : keys) {
            items.addAll(toCityItems(getReadableDatabase().query("city", null, "name = ?",
                    new String[]{key}, null, null, null)));
        }
        return items;
    }
}
