/*
 * Base for live-room tabs that receive a match id and a presenter from outside. It decides whether
 * a live is free and reads the current status of a live or match from its detail entity. It turns
 * the inherited pull-to-refresh on or off on request and cancels the shared handler's pending work
 * on destroy.
 */
package com.mivaro.live2.base;

import android.text.TextUtils;

import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.chatroom.LiveCateView;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

public abstract class LiveCateBaseFragment extends LiveBaseRvFragment implements LiveCateView {

    /**
     * Values of LiveDetailEntity.type that getLiveStatus switches on. TYPE_NONE, or any other
     * value, gives an empty status.
     */
    protected static final String TYPE_NONE = "0";
    protected static final String TYPE_LIVE = "1";
    protected static final String TYPE_MATCH = "2";

    protected static final String STATUS_LIVE = "1";
    protected static final String STATUS_FINISHED = "2";

    protected String matchId;
    protected LiveDataView presenter;
    /** The hosting activity's live-room data, shared with the sibling tabs. */
    protected LiveDetailViewModel viewModel;
    protected LiveDetailEntity liveDetail;

    /**
     * Free unless some live in sectionInfo is paid. A null entity, null sectionInfo or empty lives
     * list gives true. Lives [free, paid] stop the loop at the second entry and give false.
     */
    protected boolean isFreeLive(LiveDetailEntity liveDetailEntity) {
        boolean isFree = true;
        if (liveDetailEntity != null && liveDetailEntity.sectionInfo != null &&
                !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.getLives())) {
            for (int i = 0; i < liveDetailEntity.sectionInfo.getLives().size(); i++) {
                if (liveDetailEntity.sectionInfo.getLives().get(i).isPay()) {
                    isFree = false;
                    break;
                }
            }
        }
        return isFree;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops every callback and message still queued on the inherited handler, so delayed
            // work posted there does not run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setPresenter(LiveDataView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Type "1" gives liveFlag and type "2" gives matchStatus, returned as stored and so possibly
     * null. A null entity or empty type gives "".
     */
    public static String getLiveStatus(LiveDetailEntity liveDetail) {
        String status = "";
        if (liveDetail == null || TextUtils.isEmpty(liveDetail.type)) {
            return status;
        }
        switch (liveDetail.type) {
            case TYPE_LIVE:
                status = liveDetail.liveFlag;
                break;
            case TYPE_MATCH:
                status = liveDetail.matchStatus;
                break;
            default:
                break;
        }
        return status;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }
}
