/*
 * Caches label records in two SQLite tables, label_info_detail and label_info_detail_hot_list,
 * which share the same four columns. The writers build one REPLACE statement per item and run the
 * whole list in one transaction, and the single-item writers wrap their argument in a one-element
 * list and delegate. The readers filter by labelType or take every row, map each row through
 * readLabel and close the cursor in a finally block. The delete methods are static synchronized
 * and so serialize on the class lock, while the inserts and queries do not take that lock.
 */
package com.mivaro.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pp.sports.utils.Logger;
import com.mivaro.sports.modulepublic.database.DatabaseManager;
import com.mivaro.sports.modulepublic.bean.LabelSelectResult;
import com.mivaro.sports.modulepublic.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class LabelDbHelper {

    private static final String LOG_TAG = "SqlLabelHelper";

    /**
     * 批量保存标签
     */
    public static void insertLabels(List<LabelSelectResult> labels) {
        SQLiteDatabase db = DatabaseManager.getInstance()
                .getDatabase();
        // All statements for the list share one transaction. setTransactionSuccessful is reached
        // only after the loop finishes, so if any item throws, endTransaction in the finally block
        // rolls back the items already written and the exception still reaches the caller. An
        // empty list commits a transaction that ran no statements.
        db.beginTransaction();
        StringBuffer sqlBuffer = null;
        try {
            for (LabelSelectResult item : labels) {
                // A fresh buffer is built for each item, but the SQL text comes out the same every
                // time and only the bound values differ.
                sqlBuffer = new StringBuffer();

                // With REPLACE, a row that clashes with a unique constraint on the table is
                // deleted before the new one is inserted, so saving a label again overwrites it
                // instead of failing.
                sqlBuffer.append("REPLACE INTO ")
                        .append("label_info_detail")
                        .append(" ( ");

                sqlBuffer.append("labelId")
                        .append(",");

                sqlBuffer.append("labelName")
                        .append(",");

                sqlBuffer.append("labelLogo")
                        .append(",");

                sqlBuffer.append("labelType")
                        .append("");

                sqlBuffer.append(" ) VALUES ( ");

                // There are four placeholders, in the column order labelId, labelName, labelLogo,
                // labelType, and the bind array below must keep that order.
                sqlBuffer.append("?, ");
                sqlBuffer.append("?, ");
                sqlBuffer.append("?, ");
                sqlBuffer.append("?");

                sqlBuffer.append(") ");

                // Each value bound below goes through String.valueOf, so a null getter result is
                // stored as the text "null" rather than SQL NULL. For example, a label with no
                // logo is saved with labelLogo "null".
                Logger.log(LOG_TAG, "Sql = " + sqlBuffer.toString());
                // 以绑定参数写入，避免值中的引号破坏语句
                db.execSQL(sqlBuffer.toString(), new Object[]{
                        String.valueOf(item.getLabelId()),
                        String.valueOf(item.getLabelName()),
                        String.valueOf(item.getLabelLogo()),
                        String.valueOf(item.getLabelType())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存单个标签
     */
    public static void insertLabel(LabelSelectResult label) {
        // Wraps the label in a one-element list so that it is written in its own transaction
        // through insertLabels.
        List<LabelSelectResult> labels = new ArrayList<>();
        labels.add(label);
        insertLabels(labels);
    }

    /**
     * Works like insertLabel but writes to the hot-list table through insertHotLabels.
     */
    public static void insertHotLabel(LabelSelectResult label) {
        List<LabelSelectResult> labels = new ArrayList<>();
        labels.add(label);
        insertHotLabels(labels);
    }

    /**
     * Mirrors insertLabels against label_info_detail_hot_list, with the same single transaction
     * and the same rollback when an item fails.
     */
    public static void insertHotLabels(List<LabelSelectResult> labels) {
        SQLiteDatabase db = DatabaseManager.getInstance()
                .getDatabase();
        db.beginTransaction();
        StringBuffer sqlBuffer = null;
        try {
            for (LabelSelectResult item : labels) {
                sqlBuffer = new StringBuffer();

                sqlBuffer.append("REPLACE INTO ")
                        .append("label_info_detail_hot_list")
                        .append(" ( ");

                sqlBuffer.append("labelId")
                        .append(",");

                sqlBuffer.append("labelName")
                        .append(",");

                sqlBuffer.append("labelLogo")
                        .append(",");

                sqlBuffer.append("labelType")
                        .append("");

                sqlBuffer.append(" ) VALUES ( ");

                sqlBuffer.append("?, ");
                sqlBuffer.append("?, ");
                sqlBuffer.append("?, ");
                sqlBuffer.append("?");

                sqlBuffer.append(") ");

                Logger.log(LOG_TAG, "Sql = " + sqlBuffer.toString());
                // 以绑定参数写入，避免值中的引号破坏语句
                db.execSQL(sqlBuffer.toString(), new Object[]{
                        String.valueOf(item.getLabelId()),
                        String.valueOf(item.getLabelName()),
                        String.valueOf(item.getLabelLogo()),
                        String.valueOf(item.getLabelType())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取指定类型的标签
     */
    public static List<LabelSelectResult> queryLabels(String type) {
        Cursor cursor = null;
        List<LabelSelectResult> labels = new ArrayList<>();
        // When StringUtils.isBlank reports the type as blank, the database is never opened and an
        // empty list is returned.
        if (!StringUtils.isBlank(type)) {
            try {
                SQLiteDatabase db = DatabaseManager.getInstance()
                        .getDatabase();
                // A null column list selects every column, which readLabel needs so it can find
                // all four by name. The type is bound as a selection argument against labelType.
                cursor = db.query("label_info_detail", null,
                        "labelType=? ",
                        new String[]{type},
                        null, null, null);

                // moveToFirst returns false on an empty result, so no matching rows yields an
                // empty list, never null.
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        labels.add(readLabel(cursor));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // Errors are logged and swallowed, and any rows added before the failure are still
                // returned.
                logException(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return labels;
    }

    /**
     * Works like queryLabels but reads label_info_detail_hot_list.
     */
    public static List<LabelSelectResult> queryHotLabels(String type) {
        Cursor cursor = null;
        List<LabelSelectResult> labels = new ArrayList<>();
        if (!StringUtils.isBlank(type)) {
            try {
                SQLiteDatabase db = DatabaseManager.getInstance()
                        .getDatabase();
                cursor = db.query("label_info_detail_hot_list", null,
                        "labelType=? ",
                        new String[]{type},
                        null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        labels.add(readLabel(cursor));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                logException(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return labels;
    }

    /**
     * 获取全部标签
     */
    public static List<LabelSelectResult> queryAllLabels() {
        // Reads every row of label_info_detail with no filter, with the same empty-result and
        // error handling as queryLabels.
        Cursor cursor = null;
        List<LabelSelectResult> labels = new ArrayList<>();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance()
                    .getDatabase();
            cursor = db.query("label_info_detail", null,
                    null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    labels.add(readLabel(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            logException(e);
        } finally {
            closeCursor(cursor);
        }
        return labels;
    }

    /**
     * Deletes all given ids in one statement, using an IN list with one placeholder per id. Any
     * exception, including one from a null list, is logged and not rethrown.
     */
    public static synchronized void deleteLabels(List<String> labelIds) {
        try {
            StringBuffer sqlBuffer = null;

            SQLiteDatabase db = DatabaseManager.getInstance()
                    .getDatabase();

            sqlBuffer = new StringBuffer();
            sqlBuffer.append("DELETE FROM ")
                    .append("label_info_detail");
            sqlBuffer.append(" WHERE ")
                    .append("labelId")
                    .append(" IN (");
            Object[] args = new Object[labelIds.size()];
            for (int i = 0; i < labelIds.size(); i++) {
                // A comma follows every placeholder except the last, so three ids give "IN (?,?,?)
                // ", and args holds the ids as strings in the same order.
                sqlBuffer.append("?").append(i == labelIds.size() - 1 ? "" : ",");
                args[i] = String.valueOf(labelIds.get(i));
            }
            sqlBuffer.append(") ");
            db.execSQL(sqlBuffer.toString(), args);
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Empties label_info_detail only; rows in the hot-list table are left in place.
     */
    public static synchronized void deleteAllLabels() {
        try {
            StringBuffer sqlBuffer = null;

            SQLiteDatabase db = DatabaseManager.getInstance()
                    .getDatabase();

            sqlBuffer = new StringBuffer();
            sqlBuffer.append("delete from ")
                    .append("label_info_detail");
            db.execSQL(sqlBuffer.toString());
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Empties label_info_detail_hot_list only.
     */
    public static synchronized void deleteAllHotLabels() {
        try {
            StringBuffer sqlBuffer = null;

            SQLiteDatabase db = DatabaseManager.getInstance()
                    .getDatabase();

            sqlBuffer = new StringBuffer();
            sqlBuffer.append("delete from ")
                    .append("label_info_detail_hot_list");
            db.execSQL(sqlBuffer.toString());
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Runs under the class lock and then calls deleteLabels, which takes the same lock again. Java
     * monitors are reentrant, so the second lock does not block.
     */
    public static synchronized void deleteLabel(String labelId) {
        List<String> labels = new ArrayList<>();
        labels.add(labelId);
        deleteLabels(labels);
    }

    /**
     * Each column is looked up by name. getColumnIndex returns -1 for a column that is not
     * present, and getString then throws, so the catch logs the error and the label comes back
     * with only the fields that were set before the failure.
     */
    private static LabelSelectResult readLabel(Cursor cursor) {
        LabelSelectResult label = new LabelSelectResult();
        try {
            label.setLabelId(cursor.getString(cursor
                    .getColumnIndex("labelId")));
            label.setLabelName(cursor.getString(cursor
                    .getColumnIndex("labelName")));
            label.setLabelLogo(cursor.getString(cursor
                    .getColumnIndex("labelLogo")));
            label.setLabelType(cursor.getString(cursor
                    .getColumnIndex("labelType")));
        } catch (Exception e) {
            logException(e);
        }

        return label;

    }

    /**
     * Prints the stack trace into an in-memory byte stream and then closes that stream; an
     * IOException from close is passed back into this same method.
     */
    public static void logException(Exception e) {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(ostream));
        try {
            ostream.close();
        } catch (IOException e1) {
            logException(e1);
        }
    }

    /**
     * Accepts null so that finally blocks can call it even when the query failed before the cursor
     * was assigned.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
