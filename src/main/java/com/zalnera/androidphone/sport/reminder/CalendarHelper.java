/*
 * Writes an order's event with a five-minute reminder into the device calendar provider, and later
 * deletes the events tagged with that order id. addEvent queries calendars, inserts into events,
 * then inserts into reminders keyed by the new event id. removeEvent scans every event row. Both
 * do blocking content-resolver I/O, and OrderHelper calls them from a new thread.
 */
package com.zalnera.androidphone.sport.reminder;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.Calendar;

public class CalendarHelper {
    private static final String indexIdKey = "index_id";

    private static String calendarsUri = "";
    private static String eventsUri = "";
    private static String remindersUri = "";

    static {
        // Runs once at class load, before either method can use the URIs; level 8 and above get
        // the com.android.calendar authority, older levels the legacy one.
        if (Build.VERSION.SDK_INT >= 8) {
            calendarsUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";
        } else {
            calendarsUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }
    }

    /**
     * Inserts one event at startTime into the first calendar the provider returns, with a reminder
     * five minutes before. An empty description falls back to the title. Every Throwable,
     * including a missing calendar permission, is swallowed, so the caller gets no signal of
     * failure.
     */
    public static void addEvent(final Context context, String orderId, String title, String description, long startTime) {
        try {
            Uri uri = null;
            if (TextUtils.isEmpty(description)) {
                description = title;
            }

            Cursor userCursor = context.getContentResolver().query(Uri.parse(calendarsUri),
                    null, null, null, null);
            if (userCursor != null) {
                if (userCursor.getCount() > 0) {
                    // Only the first calendar row is used, whichever one the provider lists first.
                    userCursor.moveToFirst();
                    String calId = userCursor.getString(userCursor.getColumnIndex(""));

                    ContentValues event = new ContentValues();
                    // The order id is stored on the event so that removeEvent can match it later.
                    event.put("", orderId);
                    if (title != null)
                        event.put("title", title);
                    if (description != null)
                        event.put("description", description);
                    event.put("calendar_id", calId);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(startTime);
                    long start = cal.getTime().getTime();
                    // Start and end are the same instant, so the event has zero duration.
                    long end = cal.getTime().getTime();
                    event.put("dtstart", start);
                    event.put("dtend", end);
                    event.put("hasAlarm", 1); // 设置有闹钟
                    event.put("eventTimezone", Calendar.getInstance().getTimeZone().getID()); // 使用手机的默认时区

                    uri = context.getContentResolver().insert(Uri.parse(eventsUri), event);

                    if (uri != null) {
                        // The new row id is the last path segment of the returned uri; the
                        // reminder row links to the event through it.
                        long myEventsId = ContentUris.parseId(uri);

                        ContentValues values = new ContentValues();
                        values.put("event_id", myEventsId);
                        // The reminder fires this many minutes before dtstart.
                        values.put("minutes", 5);
                        values.put("method", 1);
                        context.getContentResolver().insert(Uri.parse(remindersUri), values);
                    }
                } else {
                    // With no calendar rows, only a toast is shown and no event is written.
                    ToastUtils.showShortToast("日历授权失败");
                }

                userCursor.close();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Deletes every event whose stored id equals orderId by scanning all events in the provider.
     * The finally block closes the cursor on every path, including the early returns.
     */
    public static void removeEvent(Context context, String orderId) {
        Cursor userCursor = null;
        try {
            userCursor = context.getContentResolver().query(
                    Uri.parse(eventsUri), null, null, null, null);

            if (userCursor == null)
                return;

            if (userCursor.getCount() > 0) {
                try {
                    userCursor.moveToFirst();
                    while (!userCursor.isAfterLast()) {
                        String storedId = userCursor.getString(userCursor.getColumnIndex(""));

                        // Several rows may match; each is deleted and the scan continues.
                        if (!TextUtils.isEmpty(storedId) && storedId.equals(orderId)) {
                            int myEventsId = userCursor.getInt(userCursor.getColumnIndex(""));
                            Uri EventUrl = ContentUris.withAppendedId(Uri.parse(eventsUri), myEventsId);
                            if (EventUrl != null) {
                                int rows = context.getContentResolver().delete(EventUrl, null, null);
                                // A result of -1 stops the scan, and any later matches stay in the
                                // calendar.
                                if (rows == -1) {
                                    return;
                                }
                            }
                        }
                        userCursor.moveToNext();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }
}
