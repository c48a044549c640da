package com.alvovan.dev.photoLab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the ad notification config (is_service_enabled, total_in_day, time_rollout) that
 * ReminderReceiver parses. It holds the default config from its creation.
 */
public class DefaultConfigDatabaseHandler extends SQLiteOpenHelper {

    static final String DEFAULT_CONFIG =
            "{\"is_service_enabled\":\"true\",\"total_in_day\":1,\"time_rollout\":[\"9\",\"13\",\"20\"]}";

    public DefaultConfigDatabaseHandler(Context context) {
        super(context, "DefaultConfigManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ConfigData(id INTEGER PRIMARY KEY,config_data TEXT)");
        ContentValues values = new ContentValues();
        values.put("config_data", DEFAULT_CONFIG);
        db.insert("ConfigData", null, values);
    }

    public List<String> getConfigData() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT config_data FROM ConfigData ORDER BY id", null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS ConfigData");
        onCreate(db);
    }
}
