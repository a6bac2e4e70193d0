package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.result.OtherGuessInfoEntity;

import java.util.List;

/** A page of the guess hall: the open guesses of many matches, with the server time. */
public class QuizBean extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String currentTime;
        public List<OtherGuessInfoEntity> guessList;
    }
}
