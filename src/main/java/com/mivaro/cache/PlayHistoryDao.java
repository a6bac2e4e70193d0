/*
 * Keeps video watch history in the SQLite table videos_play_history, using the database handle
 * from DatabaseManager. saveWatchHistory picks a lookup key (the schedule id for live streams, the
 * video id otherwise) and looks for rows whose idx, videoId or sectionId equals that key. It then
 * inserts a new row or updates the first match by its id. cursorToBean and toContentValues map
 * rows to and from HistroyRealmBean. Lookups return HistoryVideoBean and the full listing returns
 * HistoryVideoModel, newest first. Exceptions are caught and passed to logException rather than
 * thrown, and cursors are closed in finally blocks.
 */
package com.mivaro.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.mivaro.live2.entity.HistoryVideoBean;
import com.mivaro.live2.entity.HistroyRealmBean;
import com.mivaro.personal.entity.HistoryVideoModel;
import com.mivaro.sports.modulepublic.database.DatabaseManager;
import com.mivaro.sports.modulepublic.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayHistoryDao {

    /**
     * Being static synchronized, two concurrent calls cannot both find no row for the same key and
     * both insert, because the lookup and the write happen under one class lock.
     */
    public static synchronized void saveWatchHistory(PlayerVideoModel videoModel, Date watchDate) {
        PlayerVideoModel model = videoModel.clone();
        String indexKey = model.isLive ? model.sectionId : model.videoId; // 索引关键字， 直播以赛程id， 点播以视频id
        List<HistoryVideoBean> beans = findHistoryBeans(indexKey);

        HistroyRealmBean bean = new HistroyRealmBean();
        if (!beans.isEmpty()) {
            // Reusing the id of the first match makes updateHistory rewrite that row through id=?;
            // if several rows match the key, only the first is updated.
            bean.id = beans.get(0).id;
        }
        bean.type = model.isLive ? 1 : 0; // 是否是直播
        bean.videoId = model.videoId;
        // A null watchDate leaves the bean's default date in place instead of clearing it.
        if (watchDate != null) {
            bean.watchDate = watchDate;
        }
        bean.sectionId = model.sectionId;
        if (model.epgModel != null) {
            bean.videoLength = model.epgModel.durationSecond; // 视频时长
            bean.pv = model.epgModel.pv; // 播放量
            bean.image = model.epgModel.sloturl; // 封面图
        }
        bean.title = model.title; // 标题
        bean.lastPlayedPosition = model.startTimePosition;

        // On insert the key is stored in idx. On update bean.index is still null here, so
        // updateHistory drops idx, channelId and url and keeps the stored values for those
        // columns.
        if (beans.isEmpty()) {
            insertHistory(bean, indexKey);
        } else {
            updateHistory(bean);
        }
    }

    public static List<HistoryVideoBean> findHistoryBeans(String key) {
        Cursor cursor = null;
        List<HistoryVideoBean> list = new ArrayList<>();
        // A null or empty key skips the query and returns an empty list, which makes
        // saveWatchHistory insert a new row.
        if (!StringUtils.isEmpty(key)) {
            try {
                // The same key is compared against three columns, so a video id also matches any
                // row whose idx or sectionId holds that value.
                String sql = "idx=? or videoId=? or sectionId=?";
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
                cursor = db.query("videos_play_history", null, sql, new String[] { key, key, key },
                        null, null, null);
                // moveToFirst returns false for an empty result, so the list stays empty.
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        list.add(cursorToBean(cursor).toHistoryVideoBean());
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                logException(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return list;
    }

    /**
     * 查询所有
     */
    public static List<HistoryVideoModel> loadAllHistory() {
        Cursor cursor = null;

        List<HistoryVideoModel> list = new ArrayList<>();
        try {
            // Rows without a title are left out. watchDate holds epoch milliseconds written by
            // toContentValues, so descending numeric order puts the most recent watch first.
            String sql = "select * from videos_play_history where title is not null order by watchDate desc ";
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(new HistoryVideoModel(cursorToBean(cursor)));
                    cursor.moveToNext();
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
     * 删除
     */
    public static synchronized void deleteHistory(String key) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            String sql = "idx=? or videoId=? or sectionId=?";
            // Removes every row whose idx, videoId or sectionId equals the key, not just one.
            db.delete("videos_play_history", sql, new String[] { key, key, key });
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * 更新
     */
    public static void updateHistory(HistroyRealmBean bean) {
        try {
            ContentValues values = toContentValues(bean, bean.index);
            // Only these three columns are protected from being overwritten with null. Image,
            // title, pv and the other fields are written even when they are null.
            if (bean.index == null) values.remove("idx");
            if (bean.channelId == null) values.remove("channelId");
            if (bean.url == null) values.remove("url");
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.update("videos_play_history", values, "id=?", new String[] { String.valueOf(bean.id) });
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * 插入
     */
    public static int insertHistory(HistroyRealmBean bean, String key) {
        ContentValues values;
        try {
            values = toContentValues(bean, key);
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.insert("videos_play_history", null, values);
        } catch (Exception e) {
            logException(e);
        }
        return bean.id;
    }

    /**
     * 游标当前行转换为 HistroyRealmBean
     */
    private static HistroyRealmBean cursorToBean(Cursor cursor) {
        HistroyRealmBean bean = new HistroyRealmBean();
        try {
            // Columns are looked up by name. If one is missing, getColumnIndex gives -1 and the
            // getter throws; the catch then returns the bean with that field and all later fields
            // still at their defaults.
            bean.id = cursor.getInt(cursor.getColumnIndex("id"));
            bean.index = cursor.getString(cursor.getColumnIndex("idx")); // 索引键
            bean.type = cursor.getInt(cursor.getColumnIndex("vType")); // 视频类型， 点播，，直播
            bean.channelId = cursor.getString(cursor.getColumnIndex("channelId")); // 频道id
            bean.videoId = cursor.getString(cursor.getColumnIndex("videoId"));
            bean.sectionId = cursor.getString(cursor.getColumnIndex("sectionId")); // 赛程id
            bean.lastPlayedPosition = cursor.getLong(cursor.getColumnIndex("lastPlayedPosition"));
            // 已播放时长
            bean.image = cursor.getString(cursor.getColumnIndex("image")); // 图片
            bean.videoLength = cursor.getString(cursor.getColumnIndex("videoLength")); // 视频总时长
            // The stored value is in milliseconds, matching watchDate.getTime() in
            // toContentValues.
            long watchDateTime = cursor.getLong(cursor.getColumnIndex("watchDate"));
            bean.watchDate = new Date(watchDateTime); // 观看日期
            bean.title = cursor.getString(cursor.getColumnIndex("title")); // 标题
            bean.url = cursor.getString(cursor.getColumnIndex("url"));
            bean.pv = cursor.getString(cursor.getColumnIndex("pv")); // 播放量
        } catch (Exception e) {
            logException(e);
        }
        return bean;
    }

    /**
     * HistoryBean 转换键值
     */
    private static ContentValues toContentValues(HistroyRealmBean bean, String key) {
        ContentValues values = new ContentValues();
        try {
            // The key becomes the idx column; updateHistory removes it again when bean.index is
            // null.
            values.put("idx", key);
            values.put("vType", bean.type);
            values.put("channelId", bean.channelId);
            values.put("videoId", bean.videoId);
            values.put("sectionId", bean.sectionId);
            values.put("lastPlayedPosition", bean.lastPlayedPosition);
            values.put("image", bean.image);
            values.put("videoLength", bean.videoLength);
            values.put("watchDate", bean.watchDate.getTime());
            values.put("title", bean.title);
            values.put("url", bean.url);
            values.put("pv", bean.pv);
        } catch (Exception e) {

        }
        return values;
    }

    public static void logException(Exception e) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(out));
        try {
            out.close();
        } catch (IOException ioException) {
            logException(ioException);
        }
    }

    /**
     * Accepts null so finally blocks can call it when the query threw before the cursor was
     * assigned.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

}
