/*
 * Serializable response for the combined match detail. Its data holds a type, a match status, a
 * time string and timestamp, section info, chat, support data, gold guessing data and match data.
 * cover copies all of these except type and matchStatus into a new LiveDetialEntity. Further
 * static nested classes model a gold guessing result and its data.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.ActGoldenGuessEntity;
import com.mivaro.live.entity.MatchDataEntity;
import com.mivaro.live.entity.livedetial.LiveDetialEntity;
import com.mivaro.live.entity.livedetial.MatchSupportData;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.result.GuessListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 综合商详数据
 */
public class MatchDetailResult extends BaseResult implements Serializable {

    public MatchDetail data;

    public static class MatchDetail implements Serializable {
        public String type;
        public String matchStatus;
        /**
         * utc_time defaults to an empty string rather than null, and timestamp to zero, when
         * nothing sets them.
         */
        public String utc_time = "";
        public long timestamp = 0;
        public SectionInfo sectionInfo;
        public LiveDetialEntity.LiveChatEntity chat;
        public MatchSupportData matchSupportData;
        public ActGoldenGuessEntity actGoldGuessData;
        public MatchDataEntity matchData;

        public ActGoldenGuessEntity getActGoldGuessData() {
            return actGoldGuessData;
        }

        public void setActGoldGuessData(ActGoldenGuessEntity actGoldGuessData) {
            this.actGoldGuessData = actGoldGuessData;
        }


        public LiveDetialEntity.LiveChatEntity getChat() {
            return chat;
        }

        public void setChat(LiveDetialEntity.LiveChatEntity chat) {
            this.chat = chat;
        }

        public MatchDataEntity getMatchData() {
            return matchData;
        }

        public void setMatchData(MatchDataEntity matchData) {
            this.matchData = matchData;
        }

        public MatchSupportData getMatchSupportData() {
            return matchSupportData;
        }

        public void setMatchSupportData(MatchSupportData matchSupportData) {
            this.matchSupportData = matchSupportData;
        }

        public SectionInfo getSectionInfo() {
            return sectionInfo;
        }

        public void setSectionInfo(SectionInfo sectionInfo) {
            this.sectionInfo = sectionInfo;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getUtc_time() {
            return utc_time;
        }

        public void setUtc_time(String utc_time) {
            this.utc_time = utc_time;
        }

        /**
         * Builds a fresh LiveDetialEntity and assigns each field by reference, so afterwards both
         * objects share the same chat, section and data objects and changing one shows in the
         * other. type and matchStatus are not carried over, and a new field in MatchDetail needs
         * its own line here to reach the result.
         */
        public LiveDetialEntity cover() {
            LiveDetialEntity result = new LiveDetialEntity();
            result.actGoldGuessData = actGoldGuessData;
            result.chat = chat;
            result.matchSupportData = matchSupportData;
            result.sectionInfo = sectionInfo;
            result.utc_time = utc_time;
            result.timestamp = timestamp;
            result.matchData = matchData;
            return result;
        }
    }

    /**
     * Pairs a showFlag string with gold guess data, and sits beside MatchDetail rather than inside
     * it.
     */
    public static class ActGoldenGuessResult implements Serializable {
        public String showFlag;

        public GoldGuessData data;
    }

    public static class GoldGuessData implements Serializable {
        //竞猜信息
        public GuessListBean goldGuessInfo;
        /**
         * Seconds kept as a string, so they must be parsed before use.
         */
        public String rollingSeconds;
        public String queryEventUrl;
        public String goldGuessUrl;
        public String sendGoldFlag;
        public String sendGoldMsg;
        public List<String> guessTitleList;
    }

    /**
     * Empty subclass that adds Serializable to SectionInfoBean so that MatchDetail can hold it. If
     * SectionInfoBean itself is not Serializable, its fields are not saved and it needs an
     * accessible no-argument constructor for deserialization.
     */
    public static class SectionInfo extends SectionInfoBean implements Serializable {
    }


}
