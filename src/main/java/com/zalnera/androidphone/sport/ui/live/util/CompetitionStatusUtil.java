package com.zalnera.androidphone.sport.ui.live.util;

import com.mivaro.live.entity.LiveListNOVSItemData;
import com.mivaro.live.entity.LiveListVSItemData;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.pp.sports.utils.DateUtils;

import java.util.Date;

/**
 * The state of a match or programme at a time: LIVE (1) from its start until its end, ENDED (2)
 * after its end, REPLAY (4) after its end when a replay video is flagged ("1"), NOT_STARTED (3)
 * before its start, UNKNOWN (0) when the times cannot be read.
 */
public class CompetitionStatusUtil {

    public static final int UNKNOWN = 0;
    public static final int LIVE = 1;
    public static final int ENDED = 2;
    public static final int NOT_STARTED = 3;
    public static final int REPLAY = 4;

    private CompetitionStatusUtil() {
    }

    public static int getStatus(String startTime, String endTime, String afterVideoFlag, long now) {
        Date start = DateUtils.parseDate(startTime);
        if (start == null) {
            return UNKNOWN;
        }
        if (now < start.getTime()) {
            return NOT_STARTED;
        }
        Date end = DateUtils.parseDate(endTime);
        if (end == null) {
            return UNKNOWN;
        }
        if (now < end.getTime()) {
            return LIVE;
        }
        return "1".equals(afterVideoFlag) ? REPLAY : ENDED;
    }

    /** The status at the server time now. */
    public static int getStatus(String startTime, String endTime, String afterVideoFlag) {
        return getStatus(startTime, endTime, afterVideoFlag, ServerClock.getInstance().getServerTime());
    }

    public static int getStatus(LiveListVSItemData item, long now) {
        return item == null ? UNKNOWN : getStatus(item.startTime, item.endTime, item.afterVideoFlag, now);
    }

    public static int getStatus(LiveListNOVSItemData item, long now) {
        return item == null ? UNKNOWN
                : getStatus(item.sectionStartTime, item.sectionEndTime, item.afterVideoFlag, now);
    }
}
