package com.mivaro.sports.modulepublic.utils.database;

import android.database.sqlite.SQLiteDatabase;

import com.zalnera.androidphone.sport.common.database.DatabaseHelper;

/**
 * The tables of the live module in pptv.db, with the columns the DAOs of com.mivaro.cache read
 * and write. The unique keys make their REPLACE and INSERT statements keep one row per key.
 */
public class ModuleTables {

    static final String[] TABLES = {"live_appointment", "json_cache", "label_info_detail",
            "label_info_detail_hot_list", "data_status", "golden_guess", "videos_play_history"};

    private static final String[] CREATE = {
            // AppointmentDao: one row per live, REPLACE INTO keyed on liveId.
            "CREATE TABLE IF NOT EXISTS live_appointment (liveId TEXT PRIMARY KEY, startTime INTEGER)",
            // JsonCacheDao: the newest json per (jType, params); a repeated insert replaces it.
            "CREATE TABLE IF NOT EXISTS json_cache (jType TEXT NOT NULL, json TEXT, params TEXT, "
                    + "UNIQUE (jType, params) ON CONFLICT REPLACE)",
            // LabelDbHelper: one row per labelId in each list.
            "CREATE TABLE IF NOT EXISTS label_info_detail (labelId TEXT PRIMARY KEY, labelName TEXT, "
                    + "labelLogo TEXT, labelType TEXT)",
            "CREATE TABLE IF NOT EXISTS label_info_detail_hot_list (labelId TEXT PRIMARY KEY, "
                    + "labelName TEXT, labelLogo TEXT, labelType TEXT)",
            // MatchDetailDbHelper: one row per (dataType, dataId) and one per actId.
            "CREATE TABLE IF NOT EXISTS data_status (dataType TEXT NOT NULL, dataId TEXT NOT NULL, "
                    + "dataStatus TEXT, dataExt TEXT, PRIMARY KEY (dataType, dataId))",
            "CREATE TABLE IF NOT EXISTS golden_guess (actId TEXT PRIMARY KEY, isShow INTEGER, "
                    + "isGet INTEGER, dailyGoldenCount TEXT)",
            // PlayHistoryDao: rows found by id, idx, videoId or sectionId.
            "CREATE TABLE IF NOT EXISTS videos_play_history (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "idx TEXT, vType INTEGER, channelId TEXT, videoId TEXT, sectionId TEXT, "
                    + "lastPlayedPosition INTEGER, image TEXT, videoLength TEXT, watchDate INTEGER, "
                    + "title TEXT, url TEXT, pv TEXT)"
    };

    private ModuleTables() {
    }

    public static void createTables(SQLiteDatabase db) {
        for (String sql : CREATE) {
            DatabaseHelper.execSql(db, sql);
        }
    }

    /** Creates the tables an older database lacks; existing tables and rows are kept. */
    public static void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    public static void dropTables(SQLiteDatabase db) {
        for (String table : TABLES) {
            DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS " + table);
        }
    }
}
