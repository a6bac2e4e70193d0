/*
 * Serializable holder for a live match's total scores of both sides as strings, plus one
 * QuarterScore per period.
 */
package com.mivaro.live2.entity;

import com.mivaro.live2.entity.viewmodel.QuarterScore;

import java.io.Serializable;
import java.util.List;

/**
 * 实时赛事
 * 各小节比分
 */
public class RealSpecificScore implements Serializable {
    public String guestTotalScore;
    public String hostTotalScore;

    public List<QuarterScore> quarterScoreList;
}
