/*
 * Plain data holder for one guess record; every field, including amounts, times and odds, is kept
 * as a String.
 */
package com.mivaro.personal.entity;

public class MyGuessEntity {
    public String matchName;
    public String title;
    public String chipInGold;
    public String chipInTime;
    public String answer;
    public String userAnswer;
    public String status;
    public String preWinGold;
    public String winGold;
    public String odds;
    public String winNTimes;
}
