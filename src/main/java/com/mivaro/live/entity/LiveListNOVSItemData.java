/*
 * Fills the no-vs live row interface, and most of its getters return the fields the list response
 * set, unchanged. The commentator text, recommendation value and pay icon are worked out from
 * list, commentators and flags on each call. Because nothing is cached, a later change to those
 * fields shows up in the row.
 */
package com.mivaro.live.entity;

import com.pp.sports.utils.DateUtils;
import com.mivaro.live.logic.model.LiveListNoVsItem;
import com.mivaro.live.playback.PayTypes;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import java.util.ArrayList;
import java.util.List;

/**
 * One no-vs row: a live section without a match. The section id is the row id, and the live
 * status is computed from the section times on every call.
 */
public class LiveListNOVSItemData implements LiveListNoVsItem.LiveNoVsItemData {
    public String id;
    public String time;
    public LiveListResultEntity.Flags flags;
    public String match;
    public String matchId;
    public String title;
    public String hotPoint;
    public String icon;
    public String sectionStartTime;
    public String sectionEndTime;
    public String afterVideoFlag;
    public String beforeVideoFlag;
    /**
     * When this list has more than one entry, the commentator text becomes the multi-commentary
     * label whatever the commentator count is.
     */
    public List<LiveListResultEntity.LiveSection> list;
    /**
     * Starts empty, so getCommentatorName and getCommentators see a non-null list unless the field
     * is overwritten.
     */
    public List<LiveListNoVsItem.LiveNoVsItemData.Commentator> commentators = new ArrayList<>();

    @Override
    public String getBeforeVideoFlag() {
        return beforeVideoFlag;
    }

    @Override
    public String getAfterVideoFlag() {
        return afterVideoFlag;
    }

    @Override
    public String getCommentatorName() {
        // Same rule as the vs row: several live sections give "多路解说", otherwise the number of
        // commentators, otherwise "".
        if (list != null && list.size() > 1) {
            return "多路解说";
        } else if (commentators != null && commentators.size() > 0) {
            return commentators.size() + "名解说";
        }
        return "";
    }

    @Override
    public String getSectionId() {
        return id;
    }

    @Override
    public String getLiveStatus() {
        // "0" before the section starts, "1" while it runs, "2" after it ends, "" without times.
        if (sectionStartTime == null || sectionEndTime == null) {
            return "";
        }
        // Takes now from the server clock, not the device clock.
        long now = ServerClock.getInstance().getServerTime();
        long start = DateUtils.stringToDate(sectionStartTime).getTime();
        long end = DateUtils.stringToDate(sectionEndTime).getTime();
        // The comparisons are strict, so at exactly start or exactly end no branch matches and the
        // method returns the final "". Example: with start 1000 and end 2000, now 1000 gives "",
        // now 1500 gives "1", and now 2001 gives "2".
        if (now < start) {
            return "0";
        } else if (start < now && now < end) {
            return "1";
        } else if (now > end) {
            return "2";
        }
        return "";
    }

    @Override
    public LiveListResultEntity.Flags getFlags() {
        return flags;
    }

    @Override
    public String getId() {
        // Returns the same id as getSectionId.
        return id;
    }

    @Override
    public String getSectionStartTime() {
        return sectionStartTime;
    }

    @Override
    public String getSectionEndTime() {
        return sectionEndTime;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getHotPoint() {
        return hotPoint;
    }

    @Override
    public String getMatch() {
        return match;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getMatchId() {
        return matchId;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public List<LiveListNoVsItem.LiveNoVsItemData.Commentator> getCommentators() {
        return commentators;
    }

    @Override
    public List<LiveListResultEntity.LiveSection> getLiveSectionList() {
        return list;
    }

    @Override
    public int getRecommend() {
        try {
            // A null flags or an unparsable recommendFlag gives 0.
            return Integer.parseInt(flags.recommendFlag);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public PayTypes.Icon getIconField() {
        // Builds a fresh Icon on every call. It reads flags when getIcon runs rather than when the
        // Icon is created, and gives null while flags is null.
        return new PayTypes.Icon() {
            @Override
            public String getIcon() {
                return flags != null ? flags.icon : null;
            }
        };
    }

    /**
     * Holds a commentator's id and icon. The commentators list is typed by the interface, so other
     * implementations can sit in it as well.
     */
    public static class Commentator implements LiveListNoVsItem.LiveNoVsItemData.Commentator {
        public String id;
        public String icon;

        @Override
        public String getIcon() {
            return icon;
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
