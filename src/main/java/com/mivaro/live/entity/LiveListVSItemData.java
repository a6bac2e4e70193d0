/*
 * Adapts a live VS row for VsItemAdapter, holding match, team, score and section fields. Most
 * getters return fields unchanged. The commentator label comes from the section list and the
 * commentator list. Live status comes from comparing server time with the start and end strings.
 * The recommend value and icon are read from the shared Flags block.
 */
package com.mivaro.live.entity;

import android.text.TextUtils;

import com.pp.sports.utils.DateUtils;
import com.mivaro.live.logic.model.VsItemAdapter;
import com.mivaro.live.playback.PayTypes;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import java.util.ArrayList;
import java.util.List;

public class LiveListVSItemData implements VsItemAdapter.VsItemData {
    public String id;
    public String time;
    public LiveListResultEntity.Flags flags;
    public String match;
    public String hostName;
    public String hostIcon;
    public String guestIcon;
    public String guestName;
    public String endTime;
    public String startTime;
    public String hotPoint;

    public String matchId;
    public String matchStatus;
    public String playTime;
    public String period;

    public String homeTeamScore;
    public String homeTeamPenaltyScore;
    public String homeFullScore;
    public String guestTeamPenaltyScore;
    public String guestTeamScore;
    public List<LiveListResultEntity.LiveSection> list;
    public String afterVideoFlag;
    public String beforeVideoFlag;

    public String commentatorName;
    public String homeFollow;
    public String guestFollow;
    public String homeTeamId;
    public String guestTeamId;
    public String guestFullScore;
    public String playTimeStr;
    public String periodStr;

    @Override
    public String getCommentatorName() {
        // Overwrites the field on every call. More than one live section gives "多路解说" (multi-route
        // commentary). Otherwise N commentators give "N名解说", so 3 gives "3名解说". With neither, the
        // result is "".
        commentatorName = "";
        if (list != null && list.size() > 1) {
            commentatorName = "多路解说";
        } else if (commentators != null && commentators.size() > 0) {
            commentatorName = commentators.size() + "名解说";
        } else {
            commentatorName = "";
        }
        return commentatorName;
    }


    @Override
    public List<VsItemAdapter.VsItemData.Commentator> getCommentators() {
        return commentators;
    }

    /**
     * Starts as an empty list, so the size check in getCommentatorName and callers of
     * getCommentators see an empty list, not null, unless the field is reassigned.
     */
    public List<VsItemAdapter.VsItemData.Commentator> commentators = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public String getMatch() {
        return match;
    }

    @Override
    public String getHostName() {
        return hostName;
    }

    @Override
    public String getHostIcon() {
        return hostIcon;
    }

    @Override
    public String getGuestIcon() {
        return guestIcon;
    }

    @Override
    public String getGuestName() {
        return guestName;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    /**
     * Exposes the section list that getCommentatorName also uses to detect multiple routes.
     */
    @Override
    public List<LiveListResultEntity.LiveSection> getLiveSectionList() {
        return list;
    }

    @Override
    public String getMatchId() {
        return matchId;
    }

    @Override
    public String getMatchStatus() {
        return matchStatus;
    }

    @Override
    public String getPlayTime() {
        return playTime;
    }

    @Override
    public String getPeriod() {
        return period;
    }


    @Override
    public String getHotPoint() {
        return hotPoint;
    }


    @Override
    public String getGuestTeamScore() {
        return guestTeamScore;
    }

    @Override
    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    @Override
    public String getGuestTeamPenaltyScore() {
        return guestTeamPenaltyScore;
    }

    @Override
    public String getHomeTeamPenaltyScore() {
        return homeTeamPenaltyScore;
    }

    @Override
    public LiveListResultEntity.Flags getFlags() {
        return flags;
    }

    @Override
    public String getAfterVideoFlag() {
        return afterVideoFlag;
    }

    @Override
    public String getBeforeVideoFlag() {
        return beforeVideoFlag;
    }

    @Override
    public String getLiveStatus() {
        String status = "";
        // Uses server time, not device time, so the result does not depend on the phone clock.
        long timeInMillis = ServerClock.getInstance().getServerTime();
        // Without both bounds no status can be worked out, so the result is "".
        if (startTime == null || endTime == null) {
            status = "";
        } else {
            //毫秒
            long startTimeInMillis = DateUtils.stringToDate(startTime).getTime();
            long endTimeInMillis = DateUtils.stringToDate(endTime).getTime();
            // "0" means not started, "1" strictly inside the window and "2" ended. With start
            // 10:00, end 12:00 and now 11:00 the result is "1". A now exactly equal to the start
            // or end matches no branch and returns "".
            if (timeInMillis < startTimeInMillis) {
                status = "0";
            } else if (startTimeInMillis < timeInMillis && endTimeInMillis > timeInMillis) {
                status = "1";
            } else if (timeInMillis > endTimeInMillis) {
                status = "2";
            }
        }
        return status;
    }

    @Override
    public int getRecommend() {
        int recommend = 0;
        try {
            // A null flags or unparsable flag is caught and gives 0.
            recommend = Integer.parseInt(flags.recommendFlag);
        } catch (Exception e) {

        }
        return recommend;
    }

    @Override
    public PayTypes.Icon getIconField() {
        // A new Icon is built on every call and reads flags.icon only when getIcon runs, and it
        // returns null while flags is null.
        return new PayTypes.Icon() {
            @Override
            public String getIcon() {
                return flags != null ? flags.icon : null;
            }
        };
    }

    @Override
    public String getHomeFollow() {
        return homeFollow;
    }

    @Override
    public String getGuestFollow() {
        return guestFollow;
    }

    @Override
    public String getHomeTeamId() {
        return homeTeamId;
    }

    @Override
    public String getGuestTeamId() {
        return guestTeamId;
    }

    @Override
    public String getHomeFullScore() {
        return homeFullScore;
    }

    @Override
    public String getGuestFullScore() {
        return guestFullScore;
    }


    @Override
    public String getPlayTimeStr() {
        return playTimeStr;
    }

    @Override
    public String getPeriodStr() {
        return periodStr;
    }

    @Override
    public String getPeriodPlayTimeStr() {
        // Same join as elsewhere: "Q2" and "10:30" give "Q2 10:30", a lone period keeps a trailing
        // space, and empty parts are skipped.
        StringBuilder playTime = new StringBuilder();
        if (!TextUtils.isEmpty(periodStr)) {
            playTime.append(periodStr);
            playTime.append(" ");
        }
        if (!TextUtils.isEmpty(playTimeStr)) {
            playTime.append(playTimeStr);
        }

        return playTime.toString();
    }

    /**
     * Commentator entry for the adapter, carrying just an id and an icon, which getCommentators
     * hands back through the interface type.
     */
    public static class Commentator implements VsItemAdapter.VsItemData.Commentator {
        public String id;
        public String icon;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getIcon() {
            return icon;
        }
    }
}
