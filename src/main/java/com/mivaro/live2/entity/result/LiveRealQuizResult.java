/*
 * Response wrapper for a live quiz: questions with their options, the user's answers per question,
 * polling settings, a server timestamp, and ad blocks reused from LiveGuessEntity.
 */
package com.mivaro.live2.entity.result;

import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live.entity.result.NewBaseResult;

import java.util.List;

public class LiveRealQuizResult extends NewBaseResult {
    public LiveRealQuizEntity data;

    public static class LiveRealQuizEntity {
        public LiveGuessEntity.DataBean.ADInfo adInfo;
        public Polling polling;
        public List<Questions> questions;
        public LiveGuessEntity.DataBean.SponsorAd sponsorAd;
        public String systemTimestamp;
        public List<UserData> userData;

    }

    public static class Questions {
        public LiveGuessEntity.DataBean.ADInfo adInfo;
        /**
         * Defaults to false whenever nothing sets it.
         */
        public boolean isAd = false;
        public String content;
        public String correctOption;
        public String endTimestamp;
        public String id;
        public List<Options> options;
        public LiveGuessEntity.DataBean.SponsorAd  sponsorAd;
        public String status;
        public String totalGoldNum;

    }


    /**
     * Polling, Options, UserData and CheckOptions are non-static inner classes, unlike Questions
     * and LiveRealQuizEntity, so creating them needs an enclosing result instance.
     */
    public class Polling {
        public String interval;

        public String url;
    }

    public class Options {
        public String content;

        public String goldNum;

        public String id;

        public String joinNum;
    }

    public class UserData {
        /**
         * Chosen option ids are strings, like the id in Options, so match them with equals and not
         * by number.
         */
        public List<String> checkOptions;
        public String correctFlag;
        public int hasGetUserData;
        public String questionId;

    }

    public class CheckOptions {
    }
}
