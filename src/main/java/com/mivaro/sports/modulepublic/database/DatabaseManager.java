package com.mivaro.sports.modulepublic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pp.sports.utils.AppInfo;
import com.zalnera.androidphone.sport.common.database.DatabaseHelper;

/**
 * The module's database for the DAOs: the writable pptv.db of DatabaseHelper, whose onCreate
 * and onUpgrade make the module tables (ModuleTables), opened on the application context.
 */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public SQLiteDatabase getDatabase() {
        Context context = AppInfo.getContext();
        if (context == null) {
            throw new IllegalStateException("no application context yet");
        }
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }
}
