/*
 * Foul row that keeps a fixed foul label and the foulsNum code. It also holds separate red and
 * yellow card counts for each side, each copied from its own stat item.
 */
package com.mivaro.statistics.modle;

import com.mivaro.live.entity.MatchActionEntity;

/**
 * 红黄牌数据
 */

public class StatisticsItemRedYellowCardDataModle extends StatisticsItemSimpleDataModle {
    public String homeReCardValue = "0";
    public String homeYellowCardValue = "0";
    public String guestReCardValue = "0";
    public String guestYellowCardValue = "0";

    private MatchActionEntity.TechnicalStatisticEntity2.FutureItem mRedCardFutureItem;
    private MatchActionEntity.TechnicalStatisticEntity2.FutureItem mYellowCardFutureItem;


    /**
     * Sets the fixed label and the foulsNum code without a stat item.
     */
    public StatisticsItemRedYellowCardDataModle() {
        super(TYPE_RED_YELLOW_CARD);
        this.title = "犯规(红黄牌)";
        this.itemCode = "foulsNum";
    }

    /**
     * The parent copies the item's name into title, and the label is then forced back to the fixed
     * foul text.
     */
    @Override
    public void setFutureItem(MatchActionEntity.TechnicalStatisticEntity2.FutureItem pFutureItem) {
        super.setFutureItem(pFutureItem);
        this.title = "犯规(红黄牌)";
    }


    /**
     * Null leaves the red counts as they were, "0" by default. Counts are copied as strings
     * without parsing.
     */
    public void setRedCardFutureItems(MatchActionEntity.TechnicalStatisticEntity2.FutureItem pFutureItem) {
        this.mRedCardFutureItem = pFutureItem;
        if(mRedCardFutureItem != null){
            homeReCardValue = mRedCardFutureItem.homeValue;
            guestReCardValue = mRedCardFutureItem.guestValue;
        }
    }

    /**
     * Same as the red card setter, for yellow counts.
     */
    public void setYellowCardFutureItems(MatchActionEntity.TechnicalStatisticEntity2.FutureItem pFutureItem) {
        this.mYellowCardFutureItem = pFutureItem;
        if(mYellowCardFutureItem != null){
            homeYellowCardValue = mYellowCardFutureItem.homeValue;
            guestYellowCardValue = mYellowCardFutureItem.guestValue;
        }
    }



}
