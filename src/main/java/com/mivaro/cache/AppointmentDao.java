/*
 * Stores live-broadcast appointments as rows of the live_appointment SQLite table, one liveId with
 * a startTime in epoch milliseconds, on the database handed out by DatabaseManager.
 * saveAppointment writes a row with REPLACE, cancelAppointment deletes by liveId, and both query
 * methods map rows back to CacheEntry, with key taken from liveId and createTime from startTime.
 * Most failures are caught and turned into false, null or a partial list. In queryAppointment,
 * opening the database and running the query sit outside its try block.
 */
package com.mivaro.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pp.sports.utils.Logger;
import com.zalnera.androidphone.sport.reminder.StringUtils;
import com.zalnera.androidphone.sport.common.local.cache.model.CacheEntry;
import com.mivaro.sports.modulepublic.database.DatabaseManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentDao {
    /**
     * Log tag used only for the debug print of the built SQL; it differs from the class name, so
     * search logs for this string.
     */
    private static final String LOG_TAG = "SqlAppointmentHelper";

    /**
     * Binds the entry key as liveId through String.valueOf, so a null key is stored as the text
     * "null", and createTime as milliseconds. Returns true only when execSQL returns normally. Any
     * exception, such as a NullPointerException from a null createTime, yields false and is not
     * logged.
     */
    public static boolean saveAppointment(CacheEntry appointment) {
        boolean success = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            StringBuffer insert_statement = new StringBuffer();
            insert_statement.append("REPLACE INTO ");
            insert_statement.append("live_appointment");
            insert_statement.append(" ( ");
            insert_statement.append("liveId").append(",");
            // Appending "" adds nothing, so the column list ends without a trailing comma.
            insert_statement.append("startTime").append("");
            insert_statement.append(" ) VALUES ( ");
            insert_statement.append("?, ");
            insert_statement.append("? ");
            insert_statement.append(") ");
            Logger.debug(LOG_TAG, "Sql = " + insert_statement.toString());
            // The built statement is "REPLACE INTO live_appointment ( liveId,startTime ) VALUES (
            // ?, ? ) ", so the bind array must keep the same column order.
            db.execSQL(insert_statement.toString(),
                    new Object[]{String.valueOf(appointment.getKey()), appointment.getCreateTime().getTime()});
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * 取消预约
     */
    public static boolean cancelAppointment(String liveId) {
        // An empty or null liveId returns false without touching the database.
        boolean sucess = false;

        if (!StringUtils.isEmpty(liveId)) {
            try {
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
                db.delete("live_appointment", "liveId=? ", new String[]{liveId});
                // Set whenever delete returns normally: the row count is ignored, so cancelling an
                // id with no row still reports true.
                sucess = true;
            } catch (Exception e) {
                logException(e);
            }
        }
        return sucess;
    }


    /**
     * 查询预约，如果存在则返回 entry，否则返回null
     */
    public static CacheEntry queryAppointment(String liveId) {
        CacheEntry entry = null;
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // String.valueOf turns a null liveId into the text "null", which is then matched like any
        // other id.
        Cursor cursor = db.rawQuery("Select * from live_appointment where liveId = ?",
                new String[]{String.valueOf(liveId)});
        if (cursor != null) {
            try {
                // Only the first matching row is read; moveToFirst is false on an empty result,
                // leaving entry null.
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    // If a later step throws, the catch still returns this partly filled entry
                    // rather than null.
                    entry = new CacheEntry();
                    String id = cursor.getString(cursor.getColumnIndex("liveId"));
                    entry.setKey(id);
                    long start = cursor.getLong(cursor.getColumnIndex("startTime"));
                    entry.setCreateTime(new Date(start));
                }
            } catch (Exception e) {
                logException(e);
            } finally {
                // Closing in finally releases the cursor on both the normal and the exception
                // path.
                closeCursor(cursor);
            }
        }
        return entry;
    }

    /**
     * 查询所有预约
     */
    public static List<CacheEntry> listAppointments() {
        List<CacheEntry> list = new ArrayList<CacheEntry>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // Ascending startTime order means the earliest appointment comes first in the returned
            // list.
            cursor = db.rawQuery("Select * from live_appointment order by startTime asc ", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // An empty table skips the loop and returns the empty list. An exception
                    // mid-loop keeps the rows already added.
                    while (!cursor.isAfterLast()) {
                        CacheEntry entry = new CacheEntry();
                        String id = cursor.getString(cursor.getColumnIndex("liveId"));
                        entry.setKey(id);
                        long start = cursor.getLong(cursor.getColumnIndex("startTime"));
                        entry.setCreateTime(new Date(start));
                        list.add(entry);
                        // Without this advance, isAfterLast never turns true and the loop would
                        // not end.
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        } finally {
            closeCursor(cursor);
        }

        return list;
    }


    /**
     * Prints the stack trace into an in-memory buffer, then closes and drops that buffer, so the
     * trace is not written to any log or stream.
     */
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

    /**
     * Null-safe, so callers can use it in finally even when the query never produced a cursor.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }
}
