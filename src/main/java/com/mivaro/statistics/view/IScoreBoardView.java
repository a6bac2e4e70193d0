/*
 * Scaled-window content view that also accepts a refreshed list of score board items.
 */
package com.mivaro.statistics.view;

import com.mivaro.statistics.modle.ScoreBoardItemBaseModel;

import java.util.ArrayList;

public interface IScoreBoardView extends IScaleWindowRightContentView{
    void onRefreshData(ArrayList<ScoreBoardItemBaseModel> entitys);
}
