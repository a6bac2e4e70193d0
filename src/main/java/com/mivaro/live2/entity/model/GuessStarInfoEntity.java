/*
 * Full state of a guessing activity in one object: server time, question count and subjects, plus
 * the score, activity, config, score-info, help and live-data blocks defined beside it.
 */
package com.mivaro.live2.entity.model;

import java.util.List;

public class GuessStarInfoEntity {

    /**
     * 服务器时间戳
     * */
    public String serverTime;

    /**
     * 问题总数
     * */
    public int total;

    public List<SubjectDataEntity> subjectList;

    public GuessScoreConfigEntity scoreConfig;

    public ActInfoEntity actInfo;

    public GuessConfigInfoEntity configInfo;

    public GuessScoreInfoEntity scoreInfo;

    public GuessHelpInfoEntity helpInfo;

    public GuessRealDataEntity guessRealData;

}
