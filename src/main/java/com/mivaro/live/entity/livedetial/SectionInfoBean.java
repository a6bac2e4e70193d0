/*
 * Describes one live section: title, start time, team and score info, live lines, replay lists
 * from before and after the match, and outside video links. updateRealTimeProperty merges a newer
 * TeamInfo into the one already held. teamInfo and all the lists have no default and may be null.
 */
package com.mivaro.live.entity.livedetial;

import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.entity.RePlaySectionEntity;

import java.io.Serializable;
import java.util.List;

public class SectionInfoBean implements Serializable {

    public String startTime = "";
    public String title = "";
    public TeamInfo teamInfo;
    public String sdspMatchId;
    public List<LiveEntity> lives;
    public List<RePlaySectionEntity> channelBefore;
    public List<RePlaySectionEntity> channelAfter;
    public List<VideoOutLink> outLinks;
    public String itemId;
    public int matchId = 0;
    public String id = "";

    public String getSdspMatchId() {
        return sdspMatchId;
    }

    public void setSdspMatchId(String sdspMatchId) {
        this.sdspMatchId = sdspMatchId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    public List<RePlaySectionEntity> getChannelBefore() {
        return channelBefore;
    }

    public void setChannelBefore(List<RePlaySectionEntity> channelBefore) {
        this.channelBefore = channelBefore;
    }

    public List<RePlaySectionEntity> getChannelAfter() {
        return channelAfter;
    }

    public void setChannelAfter(List<RePlaySectionEntity> channelAfter) {
        this.channelAfter = channelAfter;
    }

    /**
     * These accessor names use Matchid with a lowercase i, but they read and write the matchId
     * field.
     */
    public int getMatchid() {
        return matchId;
    }

    public void setMatchid(int matchId) {
        this.matchId = matchId;
    }

    public List<LiveEntity> getLives() {
        return lives;
    }

    public void setLives(List<LiveEntity> lives) {
        this.lives = lives;
    }

    /**
     * Copies only the clock, period, status and score values into the existing teamInfo rather
     * than replacing it, so anyone holding that object sees the change. title and existFlag stay
     * as they were.
     */
    public void updateRealTimeProperty(TeamInfo newTeamInfo) {
        // If either side is null nothing changes, so a null newTeamInfo never clears the data
        // already held.
        if (newTeamInfo == null || teamInfo == null) {
            return;
        }
        teamInfo.playTime = newTeamInfo.playTime;
        teamInfo.period = newTeamInfo.period;
        teamInfo.status = newTeamInfo.status;
        teamInfo.periodStr = newTeamInfo.periodStr;
        teamInfo.playTimeStr = newTeamInfo.playTimeStr;
        // A side is updated only when both the held bean and the new bean exist, so new info with
        // home set and guest null updates only the home scores.
        if (teamInfo.home != null && newTeamInfo.home != null) {
            teamInfo.home.halfScore = newTeamInfo.home.halfScore;
            teamInfo.home.penaltyScore = newTeamInfo.home.penaltyScore;
            teamInfo.home.score = newTeamInfo.home.score;
            teamInfo.home.fullScore = newTeamInfo.home.fullScore;
        }
        if (teamInfo.guest != null && newTeamInfo.guest != null) {
            teamInfo.guest.halfScore = newTeamInfo.guest.halfScore;
            teamInfo.guest.penaltyScore = newTeamInfo.guest.penaltyScore;
            teamInfo.guest.score = newTeamInfo.guest.score;
            teamInfo.guest.fullScore = newTeamInfo.guest.fullScore;
        }
    }

    /**
     * One outside video line, and every one of its fields starts as null.
     */
    public static class VideoOutLink implements Serializable{
        public String lineName;  //线路名称
        public String linkAddress; //线路地址
        public String liveType;  //线路清晰度类型
        public String coverImg;  //封面图片地址
        public String videoSourceType;

        /**
         * This checks videoSourceType, not liveType, and calling equals on the literal means a
         * null source type gives false.
         */
        public boolean isAnimationLiveType() {
            // "4" 表示动画直播类型
            return "4".equals(videoSourceType);
        }
    }


}
