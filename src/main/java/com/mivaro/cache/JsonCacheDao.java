/*
 * Caches objects as JSON text in the json_cache table, each row tagged by a type string jType and
 * a params string. saveJson serializes through GsonUtils and inserts a new row, deleteJson removes
 * rows matching both jType and params, and loadJson parses a row back into a requested class.
 * loadJson selects rows by the requested class's simple name, so data is found only if it was
 * saved with jType equal to that name. Exceptions are caught and passed to logException.
 */
package com.mivaro.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pp.sports.utils.Logger;
import com.mivaro.sports.modulepublic.database.DatabaseManager;
import com.mivaro.sports.modulepublic.utils.GsonUtils;
import com.mivaro.sports.modulepublic.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class JsonCacheDao {


    /**
     * 保存数据到数据库
     *
     * @param cacheData :Object数据对象，进行序列化
     */
    public static void saveJson(Object cacheData, String jType, String params) {
        // A null object or empty jType returns without writing anything.
        if (cacheData == null || com.zalnera.androidphone.sport.reminder.StringUtils.isEmpty(jType)) {
            return;
        }
        try {
            String json = GsonUtils.toJson(cacheData);
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // Plain INSERT, so saving the same jType twice adds a second row rather than replacing
            // the first.
            String sql = "insert into json_cache ( jType, json, params ) values ( ?, ?, ? )";
            Logger.debug("Sqlite", sql);
            db.execSQL(sql, new Object[]{jType, String.valueOf(json),
                    (StringUtils.isBlank(params) ? "" : params)});
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * 删除数据
     */
    public static void deleteJson(String jType, String params) {
        if (com.zalnera.androidphone.sport.reminder.StringUtils.isEmpty(jType)) {
            return;
        }
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // Both jType and params must match. Android rejects a null bind argument, and that
            // exception lands in the catch below.
            db.delete("json_cache", "jType=? and params=? ", new String[]{jType, params});
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * 从数据库中加载Json数据成 clazz 类对象，失败返回null
     */
    public static <T> T loadJson(String jType, Class<T> clazz) {
        T obj = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // For a class named Foo the query compares jType with 'Foo'; the jType argument does
            // not take part.
            cursor = db.rawQuery("Select * from json_cache where jType = '" + clazz.getSimpleName() + "'", null);
            if (cursor != null) {
                // Only the first matching row is parsed. With no ORDER BY, which of several rows
                // comes first is not fixed.
                if (cursor.moveToFirst()) {
                    String json = "";
                    if (!cursor.isAfterLast()) {
                        json = cursor.getString(cursor.getColumnIndex("json"));
                    }
                    obj = GsonUtils.fromJson(json, clazz);
                }
            }
        } catch (Exception e) {
            logException(e);
        } finally {
            closeCursor(cursor);
        }
        // Null when nothing matched or an exception was caught.
        return obj;
    }

    /**
     * 创建一个ContentValues，方便数据库操作
     */
    private static ContentValues buildContentValues(String jType, String json, String params) {
        // Keys match the json_cache column names used by the SQL in this class.
        ContentValues values = new ContentValues();
        try {
            values.put("jType", jType);
            values.put("json", json);
            values.put("params", params);
        } catch (Exception e) {
        }
        return values;
    }


    public static void logException(Exception e) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(bo));
        try {
            bo.close();
            bo = null;
        } catch (IOException e1) {
            logException(e1);
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }
}
