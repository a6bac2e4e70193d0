/*
 * Score settings for a guessing activity, right and repair scores as strings.
 */
package com.mivaro.live2.entity.model;

public class GuessScoreConfigEntity {
    public String rightScore;
    public String repairScore;
}
