package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.result.GuessListBean;

import java.io.Serializable;
import java.util.List;

/** The guess list of a match, with its ad slots, refresh settings and the gold hand-out. */
public class LiveGuessEntity extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public static class DataBean implements Serializable {
        public List<GuessListBean> guessList;
        public String guessCategory;
        public ADInfo adInfo;
        public SponsorAd sponsorAd;
        public DataRefresh dataRefresh;
        public String goldGuessRuleUrl;
        public GuessRank guessRank;
        public SendGoldBean sendGold;

        public List<GuessListBean> getGuessList() {
            return guessList;
        }

        public DataRefresh getDataRefresh() {
            return dataRefresh;
        }

        /** An ad shown as the first row of the guess list. */
        public static class ADInfo implements Serializable {
            public String imgUrl;
            public String jumpType;
            public String jumpUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getJumpType() {
                return jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }
        }

        /** The sponsor banner row. */
        public static class SponsorAd implements Serializable {
            public String imgUrl;
        }

        /** Where and how often (seconds) the list is refreshed. */
        public static class DataRefresh implements Serializable {
            public String refreshUrl;
            public String second;

            public String getRefreshUrl() {
                return refreshUrl;
            }

            public String getSecond() {
                return second;
            }
        }

        public static class GuessRank implements Serializable {
            public String rankUrl;
            public String showFlag;

            public String getRankUrl() {
                return rankUrl;
            }

            public String getShowFlag() {
                return showFlag;
            }
        }

        /** The chip-in settings carried along with a chosen guess. */
        public static class ChipInInfoBean implements Serializable {
        }

        /** Daily gold hand-out: openFlag "1" opens it, querySendUrl asks for the gold. */
        public static class SendGoldBean implements Serializable {
            public String actId;
            public String openFlag;
            public String querySendUrl;

            public String getActId() {
                return actId;
            }

            public String getOpenFlag() {
                return openFlag;
            }

            public String getQuerySendUrl() {
                return querySendUrl;
            }
        }
    }
}
