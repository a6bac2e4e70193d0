/*
 * One poll result for a guessing activity: a subject flag with its subject, the answer URL and
 * time, the prize opening flag and query URL, and per-option join data for one subject.
 */
package com.mivaro.live2.entity.model;

import java.util.List;

/**
 * 轮询的返回结果
 */
public class GuessTimerInfoEntity {
    public String subjectFlag;
    public SubjectDataEntity subjectData;
    //答题情况
    public AnswerData answerData;
    public OpenPrize openPrize;
    //选项信息
    public JoinData joinData;

    public static class AnswerData{
        public String answerUrl;
        public String updateTime;
    }

    public static class OpenPrize{
        public String openPrizeFlag;
        public String queryPrizeUrl;
    }

    public static class JoinData{

        public List<SubjectDataEntity.Option> option;
        public String subjectId;
        public String updateTime;
    }
}
