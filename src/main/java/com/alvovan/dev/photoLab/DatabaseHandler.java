/*
 * Keeps the latest server ads payload as text in the SQLite database "AdsManager", version 1,
 * table AdsData. saveAdsData drops and recreates the table before inserting, so at most one row
 * remains. getAdsData returns server_data for every row, which in practice is zero or one string.
 */
package com.alvovan.dev.photoLab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "AdsManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE AdsData(id INTEGER PRIMARY KEY,server_data TEXT)";
        db.execSQL(sql);
    }

    // Getting all stored ads data
    public List<String> getAdsData() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM AdsData";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is server_data, because SELECT * returns id first.
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Empty list when nothing has been saved yet.
        return list;
    }

    // Replacing the stored ads data
    public void saveAdsData(String json) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Dropping the table, rather than deleting its rows, also resets it to the schema written
        // here.
        db.execSQL("DROP TABLE IF EXISTS AdsData");
        String sql = "CREATE TABLE AdsData(id INTEGER PRIMARY KEY,server_data TEXT)";
        db.execSQL(sql);
        ContentValues values = new ContentValues();
        values.put("server_data", json);
        // id is omitted, so SQLite assigns it as the integer primary key.
        db.insert("AdsData", null, values);
        db.close();
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the stored payload, which must then be saved again.
        db.execSQL("DROP TABLE IF EXISTS AdsData");
        onCreate(db);
    }

}
