/*
 * Models one two-column statistics row that shows a main count with a sub-count in brackets for
 * each side, for example shots with shots on target. Setting either item rebuilds the display
 * strings, so the two items can arrive in any order. The sub-item's values are also parsed into
 * integers.
 */
package com.mivaro.statistics.modle;

import android.text.TextUtils;

import com.mivaro.live.entity.MatchActionEntity;

public class StatisticsItemSquareDataModle extends StatisticsItemSimpleDataModle {

	/**
	 * Integer forms of the sub-item's home and guest values. Each keeps its previous value (0 at
	 * first) when its text is empty, the literal "null", or fails to parse.
	 */
	public int subHomeValue = 0;
	public int subGuestValue = 0;

	private MatchActionEntity.TechnicalStatisticEntity2.FutureItem mSubFutureItem;
	
	public StatisticsItemSquareDataModle() {
		super(2);
	}
	
	public StatisticsItemSquareDataModle(String title , String itemCode){
		super(2);
		this.title = title;
		this.itemCode = itemCode;
		initWithFutureItem();
	}
	
	@Override
	public void setFutureItem(MatchActionEntity.TechnicalStatisticEntity2.FutureItem futureItem) {
		super.setFutureItem(futureItem);
		initWithFutureItem();
	}
	
	public void setSubFutureItems(MatchActionEntity.TechnicalStatisticEntity2.FutureItem futureItem) {
		this.mSubFutureItem = futureItem;
		initWithFutureItem();
		try{
			if (mSubFutureItem != null) {
				if(!TextUtils.isEmpty(mSubFutureItem.homeValue) && !TextUtils.equals("null", mSubFutureItem.homeValue)){
					subHomeValue = Integer.valueOf(mSubFutureItem.homeValue);
				}
				if(!TextUtils.isEmpty(mSubFutureItem.guestValue) && !TextUtils.equals("null", mSubFutureItem.guestValue)){
					subGuestValue = Integer.valueOf(mSubFutureItem.guestValue);
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * Builds "main(sub)" for each side and writes 0 for a missing item. For example, main home
	 * "12" with sub home "5" gives "12(5)", and no sub-item gives "12(0)". The title becomes the
	 * two item names in the same form only once both items are set.
	 */
	private void initWithFutureItem(){
		StringBuilder homeSb = new StringBuilder();
		StringBuilder guestSb = new StringBuilder();
		if(mFutureItem != null){
			homeSb.append(mFutureItem.homeValue);
			guestSb.append(mFutureItem.guestValue);
		} else {
			homeSb.append(0);
			guestSb.append(0);
		}
		homeSb.append("(");
		guestSb.append("(");
		if(mSubFutureItem != null){
			homeSb.append(mSubFutureItem.homeValue);
			guestSb.append(mSubFutureItem.guestValue);
		} else {
			homeSb.append(0);
			guestSb.append(0);
		}
		homeSb.append(")");
		guestSb.append(")");
		this.homeValueString = homeSb.toString();
		this.guestValueString = guestSb.toString();
		if(this.mFutureItem != null && this.mSubFutureItem != null){
			this.title = mFutureItem.itemName + "(" + mSubFutureItem.itemName + ")";
		}
	}

}
