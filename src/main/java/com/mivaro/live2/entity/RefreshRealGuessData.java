/*
 * Response body for refreshing live quiz questions; its data block holds a list of
 * LiveRealQuizResult.Questions.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.result.LiveRealQuizResult;

import java.util.List;

public class RefreshRealGuessData extends BaseResult {

    public DateBean data;

    public static class DateBean {
        public List<LiveRealQuizResult.Questions> questions;
    }

}
