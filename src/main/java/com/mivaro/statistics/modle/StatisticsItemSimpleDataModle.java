/*
 * Basic two-sided stat row. setFutureItem copies name, code and home and guest values from a stat
 * item. Rate codes get a percent suffix on the shown strings, and the raw values are parsed into
 * ints.
 */
package com.mivaro.statistics.modle;

import android.text.TextUtils;

import com.mivaro.live.entity.MatchActionEntity;

/**
 * 技术统计数据
 */

public class StatisticsItemSimpleDataModle extends StatisticsItemBaseModle {

    /**
     * Both stay 0 when the value is blank, "null" or not an integer.
     */
    public int homeValue = 0;
    public int guestValue = 0;

    protected MatchActionEntity.TechnicalStatisticEntity2.FutureItem mFutureItem;

    public StatisticsItemSimpleDataModle(MatchActionEntity.TechnicalStatisticEntity2.FutureItem pFutureItem) {
        super(TYPE_SIMPLE_DATA);
        setFutureItem(pFutureItem);
    }

    public StatisticsItemSimpleDataModle(String pTitle, String pItemCode) {
        super(TYPE_SIMPLE_DATA);
        this.title = pTitle;
        this.itemCode = pItemCode;
    }

    /**
     * Lets subclasses set their own row type, without a stat item.
     */
    public StatisticsItemSimpleDataModle(int pType) {
        super(pType);
    }

    /**
     * A null item is stored, but title, code and values keep their old contents.
     */
    public void setFutureItem(MatchActionEntity.TechnicalStatisticEntity2.FutureItem pFutureItem) {
        this.mFutureItem = pFutureItem;
        if(mFutureItem != null){

            title = mFutureItem.itemName;
            itemCode = mFutureItem.itemCode;

            try {
                //控球率数据加%
                if(TextUtils.equals("possessionRate", pFutureItem.itemCode)){
                    this.homeValueString = mFutureItem.homeValue + "%";
                    this.guestValueString = mFutureItem.guestValue + "%";
                }else if(TextUtils.equals("passPossession", pFutureItem.itemCode)){
                    this.homeValueString = mFutureItem.homeValue + "%";
                    this.guestValueString = mFutureItem.guestValue + "%";
                }else{
                    this.homeValueString = mFutureItem.homeValue;
                    this.guestValueString = mFutureItem.guestValue;
                }

                // "12" gives 12. "55.5" throws and is silently caught, and a home failure also
                // skips the guest parse.
                if(!TextUtils.isEmpty(mFutureItem.homeValue) && !TextUtils.equals("null", mFutureItem.homeValue))
                this.homeValue = Integer.valueOf(mFutureItem.homeValue);
                if(!TextUtils.isEmpty(mFutureItem.guestValue)  && !TextUtils.equals("null", mFutureItem.guestValue))
                this.guestValue = Integer.valueOf(mFutureItem.guestValue);
            } catch (Exception e) {
            }
        }

    }

}
