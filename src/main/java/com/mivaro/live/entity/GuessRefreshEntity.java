/*
 * Response body returned when a guess list is refreshed. data.guessList carries the updated
 * guesses, and data.guessCategory carries their category.
 */
package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.result.GuessListBean;

import java.util.List;

/** The refreshed state of a guess list (odds, lines, status). */
public class GuessRefreshEntity extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Sent back together with the refreshed list; getGuessList does not read this field.
         */
        public String guessCategory;
        public List<GuessListBean> guessList;

        public List<GuessListBean> getGuessList() {
            return guessList;
        }
    }
}
