/*
 * Response body for one rotation channel's schedule. data holds the channel id and name plus its
 * programs split into day groups, and each day group lists that day's sections. The section type
 * here has no status field and no cover method, unlike the one in the rotation list response.
 */
package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

import java.io.Serializable;
import java.util.List;

/** The program schedule of one rotation channel, grouped by day. */
public class LiveRotationDetailResultEntity extends BaseResult {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String timestamp;
        public String tvId;
        public String tvName;
        public List<LiveRotationSectionByDay> tvSectionListByDay;
    }

    /**
     * sectionDay labels the group, and tvSectionList holds that day's programs.
     */
    public static class LiveRotationSectionByDay implements Serializable {
        public String sectionDay;
        public List<LiveRotationSection> tvSectionList;
    }

    /**
     * Carries each program time twice: as a date string and as a timestamp string, both with the
     * same names as in the list response.
     */
    public static class LiveRotationSection implements Serializable {
        public String sectionName;
        public String sectionStartTime;
        public String sectionEndTime;
        public String sectionStartTimestamp;
        public String sectionEndTimestamp;
        public String curSeek;
        public String seekTime;
    }
}
