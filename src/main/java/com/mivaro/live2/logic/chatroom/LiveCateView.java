package com.mivaro.live2.logic.chatroom;

import com.mivaro.live2.entity.UFCDataBean;

/**
 * The live-room overview tab as the live room drives it: it is given the room's presenter and
 * match, can have its pull-to-refresh switched off, and is told which part of the live detail
 * (in the activity's LiveDetailViewModel) changed so it refreshes that card.
 */
public interface LiveCateView {

    void setPresenter(LiveDataView presenter);

    void setMatchId(String matchId);

    void setRefreshEnabled(boolean enabled);

    void refreshOverview();

    void refreshTimeLine();

    void refreshTechStatistics();

    void refreshPlayerStatistics();

    void refreshUfcSchedule(UFCDataBean ufcDataBean);

    void refreshScore();

    void refreshMatchAgainst();

    void refreshComment();

    void onVipButtonVisibilityChanged(boolean isVisible);
}
