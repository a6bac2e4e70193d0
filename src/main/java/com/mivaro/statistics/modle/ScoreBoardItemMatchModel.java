/*
 * Builds one scoreboard match row from a score entity. It copies team names, logos and scores, and
 * builds a title from the category, stage, group and round names. The static handleMatchTime turns
 * status and period codes into a status label. The row also picks a default section id, preferring
 * the first entry whose pay flag is "0".
 */
package com.mivaro.statistics.modle;

import android.text.TextUtils;

/**
 * desc   : 对阵记分牌
 */

public class ScoreBoardItemMatchModel extends ScoreBoardItemBaseModel {

    public String homeTeamLogo;
    public String guestTeamLogo;
    public String homeTeamName;
    public String guestTeamName;
    public String homeScore;
    public String guestScore;
    /**
     * -1 means no numeric score was parsed.
     */
    public int homeScoreValue = -1;
    public int guestScoreValue = -1;
    public String matchTime;
    public String videoTitle;
    public OtherScoreEntity mOtherScoreEntity;
    public boolean isLive = true;
    public String matchId;
    public String matchTitle;
    public String defaultSectionId;

    public ScoreBoardItemMatchModel() {
        type = TYP_SCORE_DATA;
    }

    /**
     * pOtherScoreEntity must not be null. When it has no match info, only the entity and type are
     * set. When it does, its home and guest teams are read without null checks.
     */
    public ScoreBoardItemMatchModel(OtherScoreEntity pOtherScoreEntity) {

        this.mOtherScoreEntity = pOtherScoreEntity;
        type = TYP_SCORE_DATA;

        OtherScoreEntity.MatchInfoBean mi = pOtherScoreEntity.getMatchInfo();
        if (mi != null) {
            String stageStr = TextUtils.isEmpty(mi.getStageName()) ? "" : mi.getStageName();
            String groupStr = TextUtils.isEmpty(mi.getGroupName()) ? "" : mi.getGroupName();
            String roundStr = TextUtils.isEmpty(mi.getRoundName()) ? "" : mi.getRoundName();
            this.matchTitle = pOtherScoreEntity.getCataTitle() + stageStr + groupStr + roundStr;
            this.homeTeamName = mi.getHomeTeam().getTitle();
            this.guestTeamName = mi.getGuestTeam().getTitle();

            // A blank score shows as "-".
            this.homeScore = TextUtils.isEmpty(mi.getHomeTeam().getScore()) ? "-" : mi.getHomeTeam().getScore();
            this.guestScore = TextUtils.isEmpty(mi.getGuestTeam().getScore()) ? "-" : mi.getGuestTeam().getScore();
            // A non-numeric home score throws, which is logged, and then the guest parse is
            // skipped, so both values can stay -1. For example, "2" parses to 2.
            try {
                if (!TextUtils.isEmpty(mi.getHomeTeam().getScore())) {
                    this.homeScoreValue = Integer.valueOf(mi.getHomeTeam().getScore());
                }
                if (!TextUtils.isEmpty(mi.getGuestTeam().getScore())) {
                    this.guestScoreValue = Integer.valueOf(mi.getGuestTeam().getScore());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.homeTeamLogo = mi.getHomeTeam().getLogo();
            this.guestTeamLogo = mi.getGuestTeam().getLogo();
            this.matchTime = handleMatchTime(mi.getPeriodStr(), mi.getPlayTimeStr(), pOtherScoreEntity.getTimestamp(), mi.getMatchDatetime(), mi.getStatus());

            this.matchId = mi.getMatchId();

            // Sections with ids 5 (pay "1") and 7 (pay "0") give "7". If no section has pay "0",
            // the first id, 5, stays.
            if (mOtherScoreEntity != null && mOtherScoreEntity.getSectionInfo() != null && mOtherScoreEntity.getSectionInfo().getList() != null) {
                if (mOtherScoreEntity.getSectionInfo().getList().size() > 0) {
                    this.defaultSectionId = mOtherScoreEntity.getSectionInfo().getList().get(0).getId() + "";
                    for (OtherScoreEntity.SectionInfoBean.ListBean listBean : mOtherScoreEntity.getSectionInfo().getList()) {
                        if (TextUtils.equals(listBean.getPay(), "0")) {
                            this.defaultSectionId = listBean.getId() + "";
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据比赛进行状态处理时间
     */
    public static String handleMatchTime(String pPeriodStr, String pPlayTimeStr, long pStartTimeStamp, String pMatchDate, String status) {

        StringBuilder timeStrBuilder = new StringBuilder();

        String timeStrBuilderStr;

        //比赛状态
        if ("0".equals(status)) {
            timeStrBuilder.append("赛前分析");
            timeStrBuilderStr = timeStrBuilder.toString();
        } else if ("2".equals(status)) {
            timeStrBuilder.append("赛后分析");
            timeStrBuilderStr = timeStrBuilder.toString();
        } else {
            if (!TextUtils.isEmpty(pPeriodStr)) {
                boolean isDefaultPeriod = false;
                //存在段数
                switch (pPeriodStr) {
                    case "4":
                        timeStrBuilder.append("加时");
                        break;
                    case "1":
                        timeStrBuilder.append("上半场");
                        break;
                    case "3":
                        timeStrBuilder.append("下半场");
                        break;
                    case "41":
                        timeStrBuilder.append("加时赛上半场");
                        break;
                    case "43":
                        timeStrBuilder.append("加时赛下半场");
                        break;
                    case "2":
                        timeStrBuilder.append("中场休息");
                        break;
                    default:
                        isDefaultPeriod = true;
                        timeStrBuilder.append(pPeriodStr);
                }

                // Only known periods get the minute mark. Unknown code "5" with time "12" gives
                // "512".
                if (!isDefaultPeriod) {
                    timeStrBuilder.append(TextUtils.isEmpty(pPlayTimeStr) ? "" : (pPlayTimeStr + "'"));
                } else {
                    timeStrBuilder.append(TextUtils.isEmpty(pPlayTimeStr) ? "" : pPlayTimeStr);
                }
                timeStrBuilderStr = timeStrBuilder.toString();
            } else {
                timeStrBuilder.append("直播中");
                timeStrBuilderStr = timeStrBuilder.toString();
            }
        }
        return timeStrBuilderStr;
    }
}
