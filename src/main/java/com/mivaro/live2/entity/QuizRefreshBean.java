/*
 * Carries refreshed guess-question state: data holds a list whose entries each wrap one Question,
 * reached through getData and then getGuessList.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.result.Question;

import java.util.List;

/** Refreshed state of guess questions (lines, odds, status, join counts). */
public class QuizRefreshBean extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<GuessBean> guessList;

        public List<GuessBean> getGuessList() {
            return guessList;
        }

        /**
         * One wrapper per refreshed guess; its only content is the question.
         */
        public static class GuessBean {
            public Question questionInfo;
        }
    }
}
