/*
 * Adapts one match row for a list view that has no relay authority, exposing fixed match and team
 * fields plus values taken from the shared Flags block through the LiveVsItem.LiveVsItemData
 * interface. Most getters return a field unchanged. The pay code, recommend value, outlink,
 * outlink type and gold-guess flag all come from flags, and a null flags yields null, or 0 for the
 * recommend value. getPeriodPlayTimeStr joins the period and play-time strings for display.
 */
package com.mivaro.live.entity;

import android.text.TextUtils;

import com.mivaro.live.logic.model.LiveVsItem;
import com.mivaro.live.playback.PayTypes;

public class LiveListNoRelayAuthorityItemData implements LiveVsItem.LiveVsItemData {
    /**
     * Holds the pay, recommend, outlink and gold-guess values that several getters read. It may be
     * null; each getter reading it either checks for null first or catches the failure.
     */
    public LiveListResultEntity.Flags flags;

    public String matchId;
    public String matchDateTime;
    public String hostName;
    public String hostIcon;
    public String homeTeamScore;
    public String homeTeamPenaltyScore;
    public String homeFullScore;
    public String guestTeamPenaltyScore;
    public String guestIcon;
    public String guestName;
    public String guestTeamScore;
    public String match;
    public String status;
    public String playTime;
    public String period;
    public String homeFollow;
    public String guestFollow;
    public String homeTeamId;
    public String guestTeamId;
    public String guestFullScore;
    public String playTimeStr;
    public String periodStr;

    @Override
    public PayTypes.PayTypeProvider getPayField() {
        // A new provider is built on every call, and it reads flags only when getPay runs, so it
        // sees whatever flags holds at that moment rather than a copy taken here.
        return new PayTypes.PayCodeSource() {
            @Override
            public String getPay() {
                return flags != null ? flags.baseFlag : null;
            }
        };
    }

    @Override
    public int getRecommend() {
        int recommend = 0;
        // A null flags throws NullPointerException and a non-numeric flag throws
        // NumberFormatException; both are swallowed and the method returns 0. For example "2"
        // gives 2, while "" or null gives 0.
        try {
            recommend = Integer.parseInt(flags.recommendFlag);
        } catch (Exception e) {

        }
        return recommend;
    }

    @Override
    public String getId() {
        return matchId;
    }

    @Override
    public String getOutLink() {
        return flags != null ? flags.outlink : null;
    }

    @Override
    public String getOutlinkType() {
        return flags != null ? flags.outlinkType : null;
    }

    @Override
    public String getTime() {
        return matchDateTime;
    }

    @Override
    public String getMatch() {
        return  match;
    }

    /**
     * The generic flag this interface asks for is the gold-guess flag.
     */
    @Override
    public String getFlag() {
        return flags != null ? flags.goldGuessFlag : null;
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
    public String getHomeTeamScore() {
        return homeTeamScore;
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
    public String getGuestTeamScore() {
        return guestTeamScore;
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
    public String getStatus() {
        return status;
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
        // Period comes first and then a space, then the play time, and each part is skipped when
        // empty. For example "Q2" and "10:30" give "Q2 10:30", "Q2" alone gives "Q2 " with a
        // trailing space, and neither gives "".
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
     * Returns the same status field as getStatus; no time-based status is computed here.
     */
    @Override
    public String getLiveStatus() {
        return status;
    }
}
