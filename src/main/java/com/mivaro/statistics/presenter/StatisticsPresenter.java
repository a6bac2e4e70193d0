/*
 * Builds the rows of the match statistics list from the MatchActionEntity the view supplies.
 * refreshData assembles, in order, an event timeline, a shot map, technical statistics and a
 * best-player list, adding each section only when its data is present. It then frames the rows for
 * either plain or crab display and hands them to the view. The constructor also starts Glide loads
 * for team and best-player logos.
 */
package com.mivaro.statistics.presenter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.TimeLineEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.statistics.modle.PlayersTop;
import com.mivaro.statistics.modle.StatisticsItemAttackTacticAnalysisModle;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.modle.StatisticsItemGoal;
import com.mivaro.statistics.modle.StatisticsItemGoalModle;
import com.mivaro.statistics.modle.StatisticsItemPlayersTopDataModle;
import com.mivaro.statistics.modle.StatisticsItemRedYellowCardDataModle;
import com.mivaro.statistics.modle.StatisticsItemSimpleDataModle;
import com.mivaro.statistics.modle.StatisticsItemSquareDataModle;
import com.mivaro.statistics.view.IStatisticsView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsPresenter {
	private IStatisticsView mView;
	private Context mContext;

	/**
	 * The view is asked for its MatchActionEntity during construction, so it must be able to
	 * answer then; a null result is tolerated.
	 */
	public StatisticsPresenter(Context context , IStatisticsView view){
		this.mView = view;
		this.mContext =context;
		prepareData();
	}
	
	protected void prepareData() {
		if (FragmentActivity.class.isInstance(mContext)){
			LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
			if (viewModel != null && viewModel.getLiveDetailEntity() != null && viewModel.getLiveDetailEntity().sectionInfo != null){
				if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo != null){
					if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo.home != null){
						Glide.with(mContext).load(viewModel.getLiveDetailEntity().sectionInfo.teamInfo.home.teamLogo);
					}
					if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo.guest != null){
						Glide.with(mContext).load(viewModel.getLiveDetailEntity().sectionInfo.teamInfo.guest.teamLogo);
					}
				}
			}
		}

		// For each best-player entry that has a home side, the home and guest logo URLs are loaded
		// when non-empty.
		MatchActionEntity matchActionEntity = mView.getMatchActionEntity();
		if (matchActionEntity != null && matchActionEntity.playersTop != null && matchActionEntity.playersTop.list != null && matchActionEntity.playersTop.list.size() > 0){
			for (PlayersTop.BestPlayer bestPlayer : matchActionEntity.playersTop.list){
				if (bestPlayer != null && bestPlayer.home != null){
					if (!TextUtils.isEmpty(bestPlayer.home.logo)){
						Glide.with(mContext).load(bestPlayer.home.logo);
					}
					if (!TextUtils.isEmpty(bestPlayer.guest.logo)){
						Glide.with(mContext).load(bestPlayer.guest.logo);
					}
				}
			}
		}
	}
	
	/**
	 * withCrab chooses the framing. Without it, the list opens with a type 4 row and ends with a
	 * type 9 row. With it, a type 7 row is put first and a type 8 row last. Every row is flagged
	 * with withCrab before the view gets the list.
	 */
	public void refreshData(boolean withCrab){
		ArrayList<StatisticsItemBaseModle> items = new ArrayList<>();
		StatisticsItemRedYellowCardDataModle redYellowCardModle = null;
		StatisticsItemSquareDataModle squareModle = null;
		if(!withCrab)
			items.add(new StatisticsItemBaseModle(4));
		// A null entity still yields the framing rows alone.
		MatchActionEntity matchActionEntity = mView.getMatchActionEntity();
		if (matchActionEntity != null) {
			// add time line
			if (matchActionEntity.timeline != null) {
				List<TimeLineEntity> homeList = new ArrayList<TimeLineEntity>();
				List<TimeLineEntity> guestList = new ArrayList<TimeLineEntity>();
				// Keeps events 0, 1 and 2 and splits them by type "1" and "2". Because of add(0,
				// …), each side is reversed, so the last timeline entry of a side comes first.
				for (TimeLineEntity entity : matchActionEntity.timeline) {
					if (entity.event == 0 || entity.event == 1 || entity.event == 2) {
						if ("1".equals(entity.type)) {
							homeList.add(0, entity);
						} else if ("2".equals(entity.type)) {
							guestList.add(0, entity);
						}
					}

				}
				// The section header is added only when either side has an event.
				if(homeList.size() > 0 || guestList.size() > 0){
					items.add(new StatisticsItemBaseModle(9));
				}
				// Rows pair the two sides by index, up to the length of the longer side. For
				// example, 3 home events and 1 guest event give 3 rows: the first holds both sides
				// and the other two hold home only.
				if (homeList.size() >= guestList.size()) {
					for (int i = 0; i < homeList.size(); i++) {
						StatisticsItemGoal data = new StatisticsItemGoal();
						data.homeName = homeList.get(i).pname;
						data.homeTime = homeList.get(i).minute;
						data.homeEvent = homeList.get(i).event;
						if (i < guestList.size()) {
							data.guestName = guestList.get(i).pname;
							data.guestTime = guestList.get(i).minute;
							data.guestEvent = guestList.get(i).event;
						}

						items.add(new StatisticsItemGoalModle(data));
					}
				} else {
					for (int i = 0; i < guestList.size(); i++) {
						StatisticsItemGoal data = new StatisticsItemGoal();
						data.guestName = guestList.get(i).pname;
						data.guestTime = guestList.get(i).minute;
						data.guestEvent = guestList.get(i).event;
						if (i < homeList.size()) {
							data.homeName = homeList.get(i).pname;
							data.homeTime = homeList.get(i).minute;
							data.homeEvent = homeList.get(i).event;
						}
						items.add(new StatisticsItemGoalModle(data));
					}
				}
			}

			// add attack tactic analysis
			if (matchActionEntity.shotMapInfo != null) {
				StatisticsItemAttackTacticAnalysisModle model = new StatisticsItemAttackTacticAnalysisModle(
						matchActionEntity.shotMapInfo);
				boolean blnAdd = true;
				// The shot map row is dropped when it yields no points.
				if (model.points == null || model.points.size() <= 0) {
					blnAdd = false;
				}
				if (blnAdd) {
					items.add(model);
				}
			}
			
			// add technical statistics
			if (matchActionEntity.statistics2 != null) {
				if (matchActionEntity.statistics2.futureItems != null
						&& matchActionEntity.statistics2.futureItems.size() > 0) {
					items.add(new StatisticsItemBaseModle(5, "技术统计"));
					// shotsNum and shotsTargetNum merge into one square row, and foulsNum,
					// redCardsNum and yellowCardsNum merge into one card row. Each merged row sits
					// where the first of its items appears, whatever order the rest arrive in. Any
					// other item code gets its own simple row.
					for (MatchActionEntity.TechnicalStatisticEntity2.FutureItem futureItem : matchActionEntity.statistics2.futureItems) {
						if(TextUtils.equals("shotsNum", futureItem.itemCode)){
							if(squareModle == null){
								squareModle = new StatisticsItemSquareDataModle();
								items.add(squareModle);
							}
							squareModle.setFutureItem(futureItem);
						} else if(TextUtils.equals("shotsTargetNum", futureItem.itemCode)) {
							if(squareModle == null){
								squareModle = new StatisticsItemSquareDataModle();
								items.add(squareModle);
							}
							squareModle.setSubFutureItems(futureItem);
						} else if(TextUtils.equals("foulsNum", futureItem.itemCode)) {
							if(redYellowCardModle == null){
								redYellowCardModle = new StatisticsItemRedYellowCardDataModle();
								items.add(redYellowCardModle);
							}
							redYellowCardModle.setFutureItem(futureItem);
						} else if(TextUtils.equals("redCardsNum", futureItem.itemCode)) {
							if(redYellowCardModle == null){
								redYellowCardModle = new StatisticsItemRedYellowCardDataModle();
								items.add(redYellowCardModle);
							}
							redYellowCardModle.setRedCardFutureItems(futureItem);
						} else if(TextUtils.equals("yellowCardsNum", futureItem.itemCode)) {
							if(redYellowCardModle == null){
								redYellowCardModle = new StatisticsItemRedYellowCardDataModle();
								items.add(redYellowCardModle);
							}
							redYellowCardModle.setYellowCardFutureItems(futureItem);
						}else{
							items.add(new StatisticsItemSimpleDataModle(futureItem));
						}
					}
				}
			}
			// add best players
			if(matchActionEntity.playersTop != null && matchActionEntity.playersTop.list != null && matchActionEntity.playersTop.list.size() > 0){
				// One header, then one row per best-player entry in list order.
				items.add(new StatisticsItemBaseModle(5, "本场榜单"));
				for(PlayersTop.BestPlayer bestPlayer : matchActionEntity.playersTop.list){
					items.add(new StatisticsItemPlayersTopDataModle(bestPlayer));
				}
			}
		}
		
		if(withCrab){
			items.add(0,new StatisticsItemBaseModle(7));
			items.add(new StatisticsItemBaseModle(8));
		} else {
			items.add(new StatisticsItemBaseModle(9));
		}

		for(StatisticsItemBaseModle model : items){
			model.showWithCrap = withCrab;
		}
		mView.onRefreshData(items);
	}

}
