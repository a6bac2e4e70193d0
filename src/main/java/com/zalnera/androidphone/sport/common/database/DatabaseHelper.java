/*
 * Opens one shared SQLite database for the app and adds a small change-notification layer on top
 * of it. getInstance builds the single helper, and its onCreate and onUpgrade hand table creation
 * and migration to FailedMessageStore and ModuleTables. The query, insert, update and delete
 * wrappers catch and log every exception instead of throwing, so callers see failure only as a
 * null cursor or a -1 result. Successful writes through insert2, update2 and delete2 call
 * notifyObservers, which dispatches to the ContentObservers registered for that table name through
 * registerObserver.
 */
package com.zalnera.androidphone.sport.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pp.sports.utils.Logger;
import com.mivaro.sports.modulepublic.utils.database.ModuleTables;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "pptv.db";

    public static final int VERSION_620 = 620;
    public static final int VERSION_622 = 622;
    public static final int VERSION_626 = 626;
    public static final int VERSION_627 = 627;

    public static final int VERSION_628 = 628;

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from building two
     * helpers on the same database file.
     */
    private static DatabaseHelper instance;

    /**
     * Maps a table name to the observers to notify when that table changes. Weak references let an
     * observer be garbage-collected without unregistering, and cleared references are pruned in
     * notifyObservers and unregisterObserver. The map itself has no locking.
     */
    private HashMap<String, HashSet<WeakReference<ContentObserver>>> observers = new HashMap<String, HashSet<WeakReference<ContentObserver>>>();

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION_628);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any Activity, so holding it in the static singleton
            // does not keep a screen alive.
            instance = new DatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Logs and swallows any SQL error, so the caller cannot tell whether the statement ran.
     */
    public static void execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.e("", e.toString());
        }
    }

    public static void execSql(SQLiteDatabase db, String sql, Object[] values) {
        try {
            db.execSQL(sql, values);
        } catch (Exception e) {
            Logger.e("", e.toString());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FailedMessageStore.createTables(db);
        ModuleTables.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A higher version migrates the existing tables in place; otherwise every table is dropped
        // and rebuilt through onCreate, and the stored rows are lost.
        if(oldVersion < newVersion){
            FailedMessageStore.upgradeTables(db, oldVersion, newVersion);
            ModuleTables.upgradeTables(db, oldVersion, newVersion);
        }else {
            FailedMessageStore.dropTable(db);
            ModuleTables.dropTables(db);
            onCreate(db);
        }
    }

    /**
     * @实现功能：8个参数的query，带limit
     */
    public Cursor query2(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        // Returns null when the query throws, so callers must check for null and close any cursor
        // they get back; the writable database is opened even for reads.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }
        return cursor;
    }

    public Cursor query3(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }

        return cursor;
    }

    public Cursor query4(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return query3(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public long insert2(String table, ContentValues values) {
        // Stays -1 if insert throws, and SQLiteDatabase.insert also returns -1 on its own failure,
        // so neither case notifies observers.
        long result = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.insert(table, null, values);
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }

        if (result != -1) {
            notifyObservers(table);
        }

        return result;
    }

    public int update2(String table, ContentValues values, String where, String[] selectionArgs) {
        // -1 means the update threw and 0 means no row matched; observers hear only about a change
        // to at least one row. Example: updating an id that does not exist returns 0 and notifies
        // nobody.
        int result = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.update(table, values, where, selectionArgs);
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }

        if (result > 0) {
            notifyObservers(table);
        }

        return result;
    }

    public int delete2(String table, String where, String[] selectionArgs) {
        int result = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.delete(table, where, selectionArgs);
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }

        if (result > 0) {
            notifyObservers(table);
        }

        return result;
    }

    public void registerObserver(String table, ContentObserver observer) {
        try {
            HashSet<WeakReference<ContentObserver>> observerSet = observers.get(table);
            if (observerSet == null) {
                observerSet = new HashSet<WeakReference<ContentObserver>>();
                observers.put(table, observerSet);
            }
            // WeakReference does not override equals, so registering the same observer twice
            // stores two entries and it gets two dispatches per change until unregistered.
            observerSet.add(new WeakReference<ContentObserver>(observer));
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }
    }

    public void unregisterObserver(ContentObserver observer) {
        try {
            // Matches are gathered first and removed after each inner loop, because removing from
            // a HashSet while iterating over it would throw ConcurrentModificationException.
            HashSet<WeakReference> remove = new HashSet<WeakReference>();
            for (HashSet<WeakReference<ContentObserver>> observerSet : observers.values()) {
                for (WeakReference<ContentObserver> o : observerSet) {
                    if (o.get() != null) {
                        if (o.get() == observer) {
                            remove.add(o);
                        }
                    } else {
                        remove.add(o);
                    }
                }

                for (WeakReference r : remove) {
                    observerSet.remove(r);
                }
                remove.clear();
            }
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }
    }

    private void notifyObservers(String table) {
        try {
            HashSet<WeakReference<ContentObserver>> observerSet = observers.get(table);
            if (observerSet != null) {
                HashSet<WeakReference<ContentObserver>> remove = new HashSet<WeakReference<ContentObserver>>();
                for (WeakReference<ContentObserver> observer : observerSet) {
                    if (observer.get() != null) {
                        // dispatchChange(true) reports a self change; onChange runs on the
                        // observer's Handler if it has one, else right here on the writing thread.
                        observer.get().dispatchChange(true);
                    } else {
                        remove.add(observer);
                    }
                }

                for (WeakReference r : remove) {
                    observerSet.remove(r);
                }

                remove.clear();
            }
        } catch (Exception e) {
            Logger.e("", e.getMessage());
        }
    }
}
