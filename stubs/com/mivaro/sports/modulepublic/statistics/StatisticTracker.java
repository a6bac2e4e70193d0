// Stand-in (stubs/) for the host app's analytics SDK, which cannot be had here: com.mivaro.sports.modulepublic.statistics.StatisticTracker.
package com.mivaro.sports.modulepublic.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's analytics SDK (com.mivaro.sports.modulepublic.statistics). It sends
 * nothing: every call is kept in memory as an {@link Event}, readable through {@link #events()}
 * and emptied by {@link #clear()}.
 */
public class StatisticTracker {

    /** One tracked call: the method's name and the values it was given, by meaning. */
    public static class Event {
        public final String type;
        public final String eventId;
        public final String page;
        public final String extra;
        public final Map<String, ?> params;

        Event(String type, String eventId, String page, String extra, Map<String, ?> params) {
            this.type = type;
            this.eventId = eventId;
            this.page = page;
            this.extra = extra;
            this.params = params == null ? null : new LinkedHashMap<>(params);
        }

        @Override
        public String toString() {
            return type + "(" + eventId + ", " + page + ", " + extra + ", " + params + ")";
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();

    private static void keep(String type, String eventId, String page, String extra, Map<String, ?> params) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(type, eventId, page, extra, params));
        }
    }

    /** The events tracked so far, oldest first. */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    public static void clear() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    public static void trackClick(String eventId, String page, Context context) {
        keep("click", eventId, page, null, null);
    }

    public static void trackClickWithParams(String eventId, String extra, String key, String page, Context context,
                                            Map<String, String> params) {
        keep("clickWithParams", eventId != null ? eventId : key, page, extra, params);
    }

    public static void trackClickUpi(String eventId, String page, Context context) {
        keep("clickUpi", eventId, page, null, null);
    }

    public static void trackClickUpi(String eventId, String page, String extra, Context context) {
        keep("clickUpi", eventId, page, extra, null);
    }

    public static void trackClickVideo(String eventId, String page, String extra, Context context) {
        keep("clickVideo", eventId, page, extra, null);
    }

    public static void trackExposureUpi(String eventId, String page, Context context) {
        keep("exposureUpi", eventId, page, null, null);
    }

    public static void trackExposureVideo(String eventId, String page, String extra, Context context) {
        keep("exposureVideo", eventId, page, extra, null);
    }

    public static void trackCustomEvent(String eventId, String page, String extra, Context context) {
        keep("customEvent", eventId, page, extra, null);
    }

    public static void trackEvent(String eventId, String page, Context context) {
        keep("event", eventId, page, null, null);
    }

    public static void trackEvent(String eventId, String page, String extra, Context context) {
        keep("event", eventId, page, extra, null);
    }

    public static void trackEventWithParams(Context context, String eventId, String page, Map<String, ?> params) {
        keep("eventWithParams", eventId, page, null, params);
    }

    public static void trackMessageEvent(String eventId, String message, Context context) {
        keep("messageEvent", eventId, null, message, null);
    }

    public static void trackPageClick(Context context, String eventId, String page) {
        keep("pageClick", eventId, page, null, null);
    }

    public static void trackPageClickWithParams(Context context, String eventId, String page, Map<String, ?> params) {
        keep("pageClickWithParams", eventId, page, null, params);
    }

    public static void trackPageClickFull(Context context, String eventId, String page, Map<String, String> params,
                                          Map<String, String> ext, String abTestJson) {
        keep("pageClickFull", eventId, page, abTestJson, params);
    }

    public static void trackPageExposureWithParams(Context context, String eventId, String page, Map<String, ?> params) {
        keep("pageExposureWithParams", eventId, page, null, params);
    }

    public static void trackPageResume(String page, Context context) {
        keep("pageResume", null, page, null, null);
    }

    public static void trackPagePause(String page, Context context) {
        keep("pagePause", null, page, null, null);
    }

    public static void trackPageResumeWithExt(String page, Map<String, String> ext, Context context) {
        keep("pageResume", null, page, null, ext);
    }

    public static void trackPagePauseWithExt(String page, Map<String, String> ext, Context context) {
        keep("pagePause", null, page, null, ext);
    }

    public static void trackPageResumeWithParams(String page, Map<String, String> params, Context context) {
        keep("pageResume", null, page, null, params);
    }

    public static void trackPagePauseWithParams(String page, Map<String, String> params, Context context) {
        keep("pagePause", null, page, null, params);
    }

    public static void onPageStart(String page, Context context) {
        keep("pageStart", null, page, null, null);
    }

    public static void onPageEnd(String page, Context context) {
        keep("pageEnd", null, page, null, null);
    }
}
