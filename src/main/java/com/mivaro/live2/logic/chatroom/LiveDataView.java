/*
 * Callbacks through which the live page's data layer pushes loaded lives, video links, loading and
 * refresh state, gold and comment updates, and tip messages to its view.
 */
package com.mivaro.live2.logic.chatroom;

import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.SectionPayEntity;

import java.util.List;

/**
 * 直播页面Vm层
 */

public interface LiveDataView {

    void onLiveListLoaded(List<LiveEntity> lives, List<SectionPayEntity> payList, List<GroupEntity> groups, int position);

    void onVideoLinks(List<SectionInfoBean.VideoOutLink> links);

    void onNetError();

    void onShowLoading();

    void onHideLoading();

    void onRefreshStart();

    void onRefreshEnd();

    void onGoldUpdate(GoldEntity data);

    /**
     * The update callback takes the goddess flag as a boolean, while the detail callback below
     * takes it as a string.
     */
    void onCommentUpdate(CommentDetailData info, boolean goddess);

    void onCommentDetail(CommentDetailData info, String goddess);

    void onMessageTip(String msg);

    /** The "more data" button of a statistics card was tapped. */
    void onMoreDataClick();

}
