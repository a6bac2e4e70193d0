/*
 * One guessing question: id, text, open flag, close and push times, options with per-option select
 * counts, the right answer value, its index and a shown flag.
 */
package com.mivaro.live2.entity.model;

import java.util.List;

public class SubjectDataEntity {

    /**
     * 题目id
     * */
    public String subjectId;

    /**
     * 问题内容
     * */
    public String content;

    /**
     * 开赛标志
     * */
    public String openFlag;

    /**
     * 截止时间
     * */
    public String closeTime;
    /**
     * 推送时间
     * */
    public String pushTime;

    /**
     * 总数
     * */
    public int total;

    /**
     * 答题选项
     * */
    public List<Option> option;

    public static class Option {
        public String itemName;
        public String itemValue;
        /**
         * Number of selections of this option, an int unlike the string fields beside it.
         */
        public int selectNum;
    }

    /**
     * 正确答案
     * */
    public String answerValue;
    /**
     * index
     * */
    public int index;
    //是否是轮询状态下展示过了
    public boolean haveShown = false;
}
