package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

import java.io.Serializable;
import java.util.List;

/** The rotation (carousel) channels with their current and coming programs. */
public class LiveRotationListResultEntity extends BaseResult {
    public LiveRotationChannelList data;

    public static class LiveRotationChannelList implements Serializable {
        public String timestamp;
        public List<LiveRotationChannel> list;
    }

    public static class LiveRotationChannel implements Serializable {
        public String tvId;
        public String tvName;
        public String tvCoverImg;
        /** The program airing first, then the next one. */
        public List<LiveRotationSection> tvSectionList;
    }

    /** One program of a channel; status "0" coming, "1" on air, "2" over. */
    public static class LiveRotationSection implements Serializable {
        public String sectionName;
        public String sectionStartTime;
        public String sectionEndTime;
        public String sectionStartTimestamp;
        public String sectionEndTimestamp;
        public String curSeek;
        public String seekTime;
        public String status;

        /** Copies the program's times, name and status into this section; a null program changes nothing. */
        public LiveRotationSection cover(LiveRotationProgram program) {
            if (program != null) {
                sectionName = program.sectionName;
                sectionStartTime = program.sectionStartTime;
                sectionEndTime = program.sectionEndTime;
                sectionStartTimestamp = program.sectionStartTimestamp;
                sectionEndTimestamp = program.sectionEndTimestamp;
                curSeek = program.curSeek;
                seekTime = program.seekTime;
                status = program.status;
            }
            return this;
        }
    }
}
