/*
 * Flag and URL of the score information, both as strings.
 */
package com.mivaro.live2.entity.model;

/**
 * 赛程得分情况
 */
public class GuessScoreInfoEntity {
   public String scoreFlag;
   public String scoreUrl;
}
