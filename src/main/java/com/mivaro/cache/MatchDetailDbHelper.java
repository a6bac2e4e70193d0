/*
 * Keeps state for match screens in two SQLite tables. golden_guess holds rows keyed by actId with
 * show and got flags plus a daily count. The two upsert methods read the current row with
 * queryGoldenBean, merge the new values into it and write the whole row back with saveGoldenBean.
 * data_status holds a status and an extra text for each pair of dataType and dataId.
 * saveDataStatus probes it with queryDataStatusBean to choose between UPDATE and INSERT, and
 * queryDataStatusBean turns a row into a bean whose type depends on dataType. None of these
 * read-then-write sequences runs inside a transaction.
 */
package com.mivaro.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pp.sports.utils.Logger;
import com.mivaro.live2.entity.CommentorRealmBean;
import com.mivaro.live2.entity.MatchRealmBean;
import com.mivaro.live2.entity.result.GrabCancelRedBagBean;
import com.mivaro.live2.entity.result.GrabRedBagBean;
import com.mivaro.live2.entity.result.PushGuessBean;
import com.mivaro.live2.entity.result.RedBagBean;
import com.mivaro.live2.entity.result.SendGoldenBean;
import com.mivaro.sports.modulepublic.database.DatabaseManager;
import com.mivaro.sports.modulepublic.bean.PraiseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class MatchDetailDbHelper {

    private static final String LOG_TAG = "SqlMatchDetailHelper";

    /**
     * 更改竞猜红包本地存储
     */
    public static void upsertGoldenGuess(final String actId, final boolean isShow, final boolean isGet) {
        DatabaseManager.getInstance()
                .getDatabase();
        // On an existing row the flags only move from false to true; passing false leaves the
        // stored value alone. For example, a stored isShow of true stays true after a call with
        // isShow false and isGet true, and that call sets isGet. Only a new row takes both
        // arguments exactly as given.
        SendGoldenBean tempBean = queryGoldenBean(actId);
        if (tempBean == null) {
            tempBean = new SendGoldenBean();
            tempBean.actId = actId;
            tempBean.isShow = isShow;
            tempBean.isGet = isGet;
        } else {
            if (isGet){
                tempBean.isGet = true;
            }
            if (isShow){
                tempBean.isShow = true;
            }
        }
        // Writes the merged bean back whole, so the stored daily count is rewritten with whatever
        // the queried bean held.
        saveGoldenBean(tempBean);

    }
    /**
     * 更改每日竞猜次数
     */
    public static void upsertDailyGoldenCount(final String actId, final String dailyGoldenCount) {
        DatabaseManager.getInstance()
                .getDatabase();
        // Replaces only the daily count. The stored show and got flags survive because the whole
        // bean is read first and then written back.
        SendGoldenBean tempBean = queryGoldenBean(actId);
        if (tempBean == null) {
            tempBean = new SendGoldenBean();
            tempBean.actId = actId;
            tempBean.DailyGoldenCount = dailyGoldenCount;
        } else {
            tempBean.DailyGoldenCount = dailyGoldenCount;
        }
        saveGoldenBean(tempBean);

    }

    /**
     * Builds a REPLACE over all four columns, so a save overwrites every column of a clashing row.
     * Errors are logged here and not rethrown.
     */
    public static void saveGoldenBean(SendGoldenBean data) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance()
                    .getDatabase();
            StringBuffer sqlBuffer = new StringBuffer();

            sqlBuffer.append("REPLACE INTO ")
                    .append("golden_guess")
                    .append(" ( ");

            sqlBuffer.append("actId")
                    .append(",");

            sqlBuffer.append("isShow")
                    .append(",");
            sqlBuffer.append("isGet")
                    .append(",");
            sqlBuffer.append("dailyGoldenCount")
                    .append("");
            sqlBuffer.append(" ) VALUES ( ");

            // The placeholder order is actId, isShow, isGet, dailyGoldenCount. The booleans are
            // bound as 1 or 0, and queryGoldenBean turns them back into booleans by testing for a
            // value above 0.
            sqlBuffer.append("?, ");
            sqlBuffer.append("?, ");
            sqlBuffer.append("?, ");
            sqlBuffer.append("? ");

            sqlBuffer.append(") ");

            // actId goes through String.valueOf, so a null id is stored as the text "null". The
            // daily count is bound as it is, without that conversion.
            Logger.log(LOG_TAG, "Sql = " + sqlBuffer.toString());
            // 以绑定参数写入，避免值中的引号破坏语句
            db.execSQL(sqlBuffer.toString(), new Object[]{
                    String.valueOf(data.actId),
                    data.isShow ? 1 : 0,
                    data.isGet ? 1 : 0,
                    data.DailyGoldenCount});
        } catch (Exception e) {
            Logger.log(LOG_TAG, "saveGoldenBean error: " + e);
            logException(e);
        }
    }

    /**
     * Returns null when there is no row or the query fails, and the upsert methods take null to
     * mean they should create a new bean. If several rows match, only the first is read. The id is
     * bound through String.valueOf, matching the way saveGoldenBean stores it.
     */
    public static SendGoldenBean queryGoldenBean(final String actId) {
        Cursor cursor = null;
        SendGoldenBean tempList = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance()
                    .getDatabase();

            cursor = db.rawQuery(
                    "Select * from golden_guess where actId = ?",
                    new String[]{String.valueOf(actId)});

            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                tempList = new SendGoldenBean();
                tempList.actId = cursor.getString(cursor
                        .getColumnIndex("actId"));
                tempList.isShow = cursor
                        .getInt(cursor
                                .getColumnIndex("isShow")) > 0;
                tempList.isGet = cursor.getInt(cursor
                        .getColumnIndex("isGet")) > 0;
                tempList.DailyGoldenCount = cursor.getString(cursor.getColumnIndex("dailyGoldenCount"));
            }
        } catch (Exception e) {
             logException(e);
        } finally {
            closeCursor(cursor);
        }

        return tempList;
    }

    /**
     * Reads the first data_status row for the pair (classType, dataId) and builds a bean chosen by
     * classType. It returns null when there is no row, when the query fails, or when classType
     * matches none of the recognised names.
     */
    public static Object queryDataStatusBean(final String classType, final String dataId) {
        Cursor cursor = null;
        Object tempObject = null;
        String entityId = "";
        String entityStatus = "";
        String entityExtend = "";
        boolean success = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance()
                    .getDatabase();

            cursor = db.rawQuery(
                    "Select * from data_status where dataType = ? and dataId = ?",
                    new String[]{String.valueOf(classType), String.valueOf(dataId)});

            // This early return still passes through the finally block before the method exits.
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                entityId = cursor.getString(cursor
                        .getColumnIndex("dataId"));
                entityStatus = cursor.getString(cursor
                        .getColumnIndex("dataStatus"));
                entityExtend = cursor.getString(cursor
                        .getColumnIndex("dataExt"));
                success = true;
            }
        } catch (Exception e) {
            logException(e);
        } finally {
            closeCursor(cursor);
        }
        // success is set only after all three columns have been read, so a failed column read also
        // leads to null.
        if (!success) {
            return null;
        }
        // Every branch copies dataId into the bean's id field and dataStatus into its state field.
        // Only PushGuessBean and GrabCancelRedBagBean also use dataExt.
        if (classType.equals("CommentorRealmBean")) {//CommentorRealmBean
            CommentorRealmBean tempData = new CommentorRealmBean();
            tempData.commId = entityId;
            tempData.isPraise = entityStatus;
            tempObject = tempData;
        } else if (classType.equals("GrabRedBagBean")) {//GrabRedBagBean
            GrabRedBagBean tempData = new GrabRedBagBean();
            tempData.activityid = entityId;
            tempData.isReward = entityStatus;
            tempObject = tempData;
        } else if (classType.equals("MatchRealmBean")) {//MatchRealmBean
            MatchRealmBean tempData = new MatchRealmBean();
            tempData.matchId = entityId;
            tempData.isPraise = entityStatus;
            tempObject = tempData;
        } else if (classType.equals("RedBagBean")) {//RedBagBean
            RedBagBean tempData = new RedBagBean();
            tempData.matchId = entityId;
            tempData.isCancel = entityStatus;
            tempObject = tempData;
        } else if (classType.equals("PushGuessBean")) {//PushGuessBean
            PushGuessBean tempData = new PushGuessBean();
            tempData.matchId = entityId;
            tempData.showGid = entityStatus;
            tempData.pushId = entityExtend;
            tempObject = tempData;
        } else if (classType.equals("GrabCancelRedBagBean")) {//GrabCancelRedBagBean
            GrabCancelRedBagBean tempData = new GrabCancelRedBagBean();
            tempData.giftId = entityId;
            tempData.isShow = entityStatus;
            tempData.isOperate = entityExtend;
            tempObject = tempData;
        } else if (classType.startsWith("PraiseBean")) {
            //PraiseBean
            PraiseBean tempData = new PraiseBean();
            tempData.setId(entityId);
            tempData.setStatus(entityStatus);
            // A PraiseBean type carries a numeric suffix in classType. For example, "PraiseBean3"
            // gives type 3, while a bare "PraiseBean" or a non-numeric suffix fails to parse and
            // falls back to type 0.
            try {
                tempData.setType(Integer.valueOf(classType.substring("PraiseBean".length())));
            } catch (Exception e) {
                tempData.setType(0);
            }
            tempObject = tempData;
        }

        return tempObject;
    }

    /**
     * An UPDATE is chosen only when queryDataStatusBean returns an object, which needs both a
     * matching row and a dataType it maps. Every other case, including a row stored under an
     * unrecognised dataType, takes the INSERT path.
     */
    public static void saveDataStatus(String dataId, String dataStatus,
                                      String dataExtend, String dataType) {
        SQLiteDatabase db = DatabaseManager.getInstance()
                .getDatabase();
        StringBuffer sqlBuffer;
        Object obj = queryDataStatusBean(dataType, dataId);
        if (obj != null) {
            try {
                sqlBuffer = new StringBuffer();

                // The bind order follows the placeholders: status, then extra, then the type and
                // id used in the WHERE clause.
                sqlBuffer.append("UPDATE ")
                        .append("data_status").append(" ").append("SET ")
                        .append("dataStatus").append(" = ")
                        .append("?, ")

                        .append("dataExt").append(" = ")
                        .append("? ")

                        .append("WHERE ").append("dataType").append(" = ")
                        .append("? ")
                        .append("AND ").append("dataId").append(" = ")
                        .append("?");
                Logger.log(LOG_TAG, "Sql = " + sqlBuffer.toString());
                // 以绑定参数写入，避免值中的引号破坏语句
                db.execSQL(sqlBuffer.toString(), new Object[]{
                        String.valueOf(dataStatus),
                        String.valueOf(dataExtend),
                        String.valueOf(dataType),
                        String.valueOf(dataId)});
            } catch (Exception e) {
                Logger.log(LOG_TAG, "saveDataStatus update error: " + e);
                logException(e);
            }
        } else {
            try {
                sqlBuffer = new StringBuffer();

                // The INSERT binds in column order dataType, dataId, dataStatus, dataExt. Each
                // value goes through String.valueOf, so a null extra is stored as the text "null",
                // and queryDataStatusBean reads it back as that same text.
                sqlBuffer.append("INSERT INTO ")
                        .append("data_status")
                        .append(" ( ");

                sqlBuffer.append("dataType")
                        .append(",");
                sqlBuffer.append("dataId")
                        .append(",");
                sqlBuffer.append("dataStatus")
                        .append(",");

                sqlBuffer.append("dataExt")
                        .append("");

                sqlBuffer.append(" ) VALUES ( ");

                sqlBuffer.append("?, ");
                sqlBuffer.append("?, ");

                sqlBuffer.append("?, ");

                sqlBuffer.append("? ");

                sqlBuffer.append(") ");

                Logger.log(LOG_TAG, "Sql = " + sqlBuffer.toString());
                // 以绑定参数写入，避免值中的引号破坏语句
                db.execSQL(sqlBuffer.toString(), new Object[]{
                        String.valueOf(dataType),
                        String.valueOf(dataId),
                        String.valueOf(dataStatus),
                        String.valueOf(dataExtend)});
            } catch (Exception e) {
                Logger.log(LOG_TAG, "saveDataStatus insert error: " + e);
                logException(e);
            }
        }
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
     * Accepts null so that finally blocks can call it even when rawQuery failed before the cursor
     * was assigned.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

}
