/*
 * Answer list with an update time, each answer linking a subject id to its answer value.
 */
package com.mivaro.live2.entity.model;

import java.util.List;

/**
 * 答案
 */
public class GuessStarAnswerEntity {
    public List<AnswerResult> answerList;
    public String updateTime;
    public static class AnswerResult{
        public String subjectId;
        public String answerValue;
    }
}
