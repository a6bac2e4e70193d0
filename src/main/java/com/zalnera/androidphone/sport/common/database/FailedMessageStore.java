/*
 * Persists message strings in the Dac_Failed table of the shared database, one row per distinct
 * text, and reads them back as FailedRecord objects. DatabaseHelper calls the static createTables
 * and dropTable while it builds or resets the schema. The instance methods reach the rows through
 * the DatabaseHelper singleton. save looks the text up first and inserts only when no row holds
 * it, and errors are logged rather than thrown.
 */
package com.zalnera.androidphone.sport.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pp.sports.utils.Logger;

import java.util.ArrayList;

public class FailedMessageStore {

    private static final String TABLE_NAME = "Dac_Failed";

    private DatabaseHelper dbHelper;

    private FailedMessageStore(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized FailedMessageStore getInstance(Context context) {
        // A new store is built on each call, but all of them share the one DatabaseHelper, so they
        // see the same rows.
        FailedMessageStore instance = new FailedMessageStore(context.getApplicationContext());
        return instance;
    }

    public static void createTables(SQLiteDatabase db) {
        createTable(db);
    }

    public static void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void createTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        try {
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
            // id is an integer primary key, so SQLite assigns it whenever an insert leaves it out,
            // as save does.
            sql.append("id integer primary key, msg varchar");
            sql.append(")");
            DatabaseHelper.execSql(db, sql.toString());
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void save(String message) {
        // Skips the insert when the same text is already stored, which keeps one row per message.
        FailedRecord record = findByMessage(message);
        if (record == null) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                StringBuilder sql = new StringBuilder();
                sql.append("insert into ").append(TABLE_NAME).append(" ( ").append(" msg").append(" ) values (")
                        .append(" ? ) ");
                // The message is bound to the placeholder rather than concatenated, and the write
                // bypasses insert2, so table observers are not notified.
                DatabaseHelper.execSql(db, sql.toString(), new String[]{message});
            } catch (Exception e) {
                Logger.e("", e.getMessage());
            }
        }
    }

    public boolean deleteById(int id) {
        boolean result = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                // Deletes at most one row, since id is the primary key.
                DatabaseHelper.execSql(db, "delete from " + TABLE_NAME + " where " + "id" + " = " + id);
                result = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }

        return result;
    }

    public FailedRecord findByMessage(String message) {
        FailedRecord result = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append(TABLE_NAME).append(" where ").append("msg").append(" = ?");
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql.toString(), new String[]{message});
                // The loop keeps the last matching row it reads.
                while (cursor.moveToNext()) {
                    Integer id = cursor.getInt(cursor.getColumnIndex("id"));
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));

                    result = new FailedRecord(id, msg);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.e("", e.getMessage());
            // Any failure, including a cursor error, yields null, which save treats as the message
            // not being stored yet.
            result = null;
        }

        return result;
    }

    public ArrayList<FailedRecord> findAll() {
        // Never null: an error or an empty table gives an empty list.
        ArrayList<FailedRecord> result = new ArrayList<FailedRecord>();

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append(TABLE_NAME);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql.toString(), null);
                while (cursor.moveToNext()) {
                    Integer id = cursor.getInt(cursor.getColumnIndex("id"));
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));

                    // Adding at index 0 reverses the order, so the row the query returns last ends
                    // up first. Example: rows read as ids 1, 2, 3 give the list 3, 2, 1.
                    result.add(0, new FailedRecord(id, msg));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }

        return result;
    }

    /**
     * Holds one row: recordId mirrors the id column and message the msg column.
     */
    public static class FailedRecord {

        public int recordId = 0;

        public String message;

        public FailedRecord(int id, String message) {
            super();
            this.recordId = id;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }
    }
}
