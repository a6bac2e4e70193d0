/*
 * Gathers the data for one live detail page: section info, support counts for the section and the
 * match, the guess and gold-guess activities, the red-bag interaction, chat room data and the
 * server time. Every top-level field starts as a fresh object, an empty String or zero, so callers
 * can walk into nested parts before any data is assigned. findPraisableByCommentatorable links two
 * of these parts by matching a commentator against the section's program list to get its like and
 * dislike counts.
 */
package com.mivaro.live.entity.livedetial;

import com.mivaro.live.entity.ActGoldenGuessEntity;
import com.mivaro.live.entity.Commentatorable;
import com.mivaro.live.entity.InteractRedBagEntity;
import com.mivaro.live.entity.MatchDataEntity;
import com.mivaro.live.entity.Praisable;
import com.mivaro.live.entity.PraiseOrUnPraiseEntity;
import com.mivaro.live2.entity.LiveDetailEntity;

import java.io.Serializable;
import java.util.List;

public class LiveDetialEntity implements Serializable{

    public InteractRedBagEntity actGiftData = new InteractRedBagEntity();//红包互动
    public SectionInfoBean sectionInfo = new SectionInfoBean();
    public SectionSupportData sectionSupportData = new SectionSupportData();
    public MatchSupportData matchSupportData = new MatchSupportData();
    public int realDataRequestSecond = 0;   //实时数据请求频率

    public ActGuessData actGuessData = new ActGuessData();
    public MatchDataEntity matchData = new MatchDataEntity();
    public ActGoldenGuessEntity actGoldGuessData = new ActGoldenGuessEntity();
    public LiveChatEntity chat = new LiveChatEntity();

    /**
     * This stays empty until set, and it is kept as text apart from the numeric timestamp below.
     */
    public String utc_time = "";
    /**
     * 系统时间
     */
    public long timestamp = 0L;

    public ActGoldenGuessEntity getActGoldGuessData() {
        return actGoldGuessData;
    }

    public void setActGoldGuessData(ActGoldenGuessEntity actGoldGuessData) {
        this.actGoldGuessData = actGoldGuessData;
    }

    public SectionInfoBean getSectionInfo() {
        return sectionInfo;
    }

    public void setSectionInfo(SectionInfoBean sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public SectionSupportData getSectionSupportData() {
        return sectionSupportData;
    }

    public void setSectionSupportData(SectionSupportData sectionSupportData) {
        this.sectionSupportData = sectionSupportData;
    }

    public MatchSupportData getMatchSupportData() {
        return matchSupportData;
    }

    public void setMatchSupportData(MatchSupportData matchSupportData) {
        this.matchSupportData = matchSupportData;
    }

    public ActGuessData getActGuessData() {
        return actGuessData;
    }

    public void setActGuessData(ActGuessData actGuessData) {
        this.actGuessData = actGuessData;
    }

    public MatchDataEntity getMatchData() {
        return matchData;
    }

    public void setMatchData(MatchDataEntity matchData) {
        this.matchData = matchData;
    }

    public InteractRedBagEntity getActGiftData() {
        return actGiftData;
    }

    public void setActGiftData(InteractRedBagEntity actGiftData) {
        this.actGiftData = actGiftData;
    }

    public int getRealDataRequestSecond() {
        return realDataRequestSecond;
    }

    public void setRealDataRequestSecond(int realDataRequestSecond) {
        this.realDataRequestSecond = realDataRequestSecond;
    }

    /**
     * Scans the program list in order and returns the first entry whose programId equals the
     * commentator's id. With a null list or no match it returns a placeholder object instead of
     * null.
     */
    public Praisable findPraisableByCommentatorable(Commentatorable commentatorable) {
        List<PraiseOrUnPraiseEntity> programList = getSectionSupportData().getProgramList();
        if (programList != null) {
            for (PraiseOrUnPraiseEntity entity : programList) {
                if (entity.programId.equals(commentatorable.getId())) {
                    return entity;
                }
            }
        }
        // The placeholder reports zero counts and empty display strings, and its setters drop the
        // value, so any update made through it is not kept.
        return new Praisable() {
            @Override
            public int getSupportNum() {
                return 0;
            }

            @Override
            public void setSupportNum(int supportNum) {

            }

            @Override
            public int getAgainstNum() {
                return 0;
            }

            @Override
            public void setAgainstNum(int againstNum) {

            }

            @Override
            public String getSupportShowNum() {
                return "";
            }

            @Override
            public String getAgainstShowNum() {
                return "";
            }
        };
    }

    /**
     * Chat settings for the page; liveRoom starts as a fresh LiveRoom, so its fields can be read
     * straight away.
     */
    public static class LiveChatEntity implements Serializable{
        public String showFlag = "";
        public String contentId = "";
        public String contentType = "";
        public String commentFlag = "";
        public LiveRoom liveRoom = new LiveRoom();
    }

    /**
     * channels has no default and stays null until set, unlike the other fields here, so callers
     * must check it before they iterate.
     */
    public static class LiveRoom implements Serializable{
        public List<LiveDetailEntity.Channel> channels;     //线路切换
        public String endTime = "";         //门票结束时间
        public String group = "";           //门票组
        public OnLines onlines = new OnLines();  //直播间人数统计
        public String startTime = "";       //门票开始时间

    }

    /**
     * The online count is kept in two forms: value as a number starting at 0, and string as text
     * starting empty.
     */
    public static class OnLines implements Serializable{
        public String string = "";
        public int value = 0;
    }

}
