/*
 * Decides when to overlay statistics prompts on a live-match video player and places them in the
 * player's controller layer. setData stores the latest match entity. When the player is landscape,
 * ad-free, not floating and not blocked, it shows the first not-yet-pushed timeline item as a
 * red/yellow or top-player scene push; otherwise it marks every timeline item as pushed. A status
 * listener installed by attatchTo shows or hides the data bubbles and the score-board bubble as
 * the controller toggles. It also resets every overlay on start, rotation, float-mode change and
 * detach. A shared string cache, keyed by match id, records which pushes were shown and how many
 * times each bubble appeared, capping bubbles at three per match.
 */
package com.mivaro.statistics.manager;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.mivaro.LiveApplication;
import com.mivaro.baseui.utils.Logger;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.TimeLineEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.player.control.PlayerControls;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.statistics.modle.FutureLiveData2;
import com.mivaro.statistics.util.StatisticsItemCodeUtil;
import com.mivaro.statistics.view.LiveDataBubbleBaseView;
import com.mivaro.statistics.view.LiveDataBubbleBestPlayerView;
import com.mivaro.statistics.view.LiveDataBubbleFutureItemView;
import com.mivaro.statistics.view.ScenePushBaseView;
import com.mivaro.statistics.view.ScenePushRedYellowTypeView;
import com.mivaro.statistics.view.ScenePushTopPlayerView;
import com.mivaro.statistics.view.ScoreBoardBubbleView;
import com.mivaro.statistics.view.ScoreBoardContentView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.mivaro.statistics.view.WeatherView;

import java.util.List;

/**
 * 类说明：场景推送逻辑管理类
 */
public class StatisticsPushLogicManager implements PlayerAttachable {

    /**
     * Log tag used by the Logger.debug calls that trace why a scene push was or was not shown.
     */
    private static final String TAG = "StatisticsScenePushMana";
    //气泡的最大展示次数。每场比赛一个气泡最大显示3次
    private final int DATA_BUBBLE_MAX_SHOW_TIMES = 3;
    //比分牌气泡的最大展示次数。每场比赛最大显示3次
    private final int SCORE_BOARD_MAX_SHOW_TIMES = 3;

    /**
     * Player manager taken from the SNVideoPlayerView in attatchTo and null until then.
     * isNormalStatus, findVideoPlayerControllerNew and the click handlers all dereference it, so
     * setData and controller events must come after attachment.
     */
    private VideoPlayerView            videoPlayerView;
    /**
     * Kept so detachFrom can remove the same listener instance that attatchTo registered.
     */
    private SNPlayerStatusListener     snPlayerStatusListener;
    /**
     * Current top-player push view. Each push replaces it with a fresh instance, and it is set to
     * null when clicked or reset.
     */
    private ScenePushTopPlayerView     scenePushTopPlayerView;
    /**
     * Current red/yellow push view, with the same lifecycle as the top-player view: rebuilt per
     * push and nulled on click or reset.
     */
    private ScenePushRedYellowTypeView scenePushRedYellowTypeView;
    /**
     * Must be a FragmentActivity, because getMatchId and getSectionId cast it to fetch the
     * activity-scoped LiveDetailViewModel.
     */
    private Context                    context;
    /**
     * Receives a ScoreBoardContentView when the score-board button is tapped; if it is null, taps
     * do nothing.
     */
    private VideoPlayerScaleLayout     mVideoPlayerScaleLayout;
    /**
     * Latest match data from setData. It is read again whenever the controller toggles, so bubbles
     * reflect the most recent payload.
     */
    private MatchActionEntity          entity;
    /**
     * Created once by addScoreBoardBtn. Being non-null both stops a second button from being added
     * and enables the score-board margin calculation in addBestPlayerOrFutureItemView.
     */
    private ImageView                  mIvScorBoard;
    /**
     * Assigned only by initWeatherLogic.
     */
    private WeatherView                mWeatherView;

    /**
     * Replaced by a new instance on every showBestPlayerView call that passes the show limit;
     * resetBestPlayerView nulls it.
     */
    public LiveDataBubbleBestPlayerView bestPlayerView;
    /**
     * Replaced by a new instance on every showFutureItemView call that passes the show limit;
     * resetFutureItemView nulls it.
     */
    public LiveDataBubbleFutureItemView futureItemView;

    /**
     * Score-board bubble, rebuilt each time the controller appears while the show limit allows.
     */
    private ScoreBoardBubbleView mScoreBoardBubbleView;

    /**
     * Only stores references; the player is bound later through attatchTo.
     */
    public StatisticsPushLogicManager( VideoPlayerScaleLayout videoPlayerScaleLayout, Context context ) {
        this.context = context;
        mVideoPlayerScaleLayout = videoPlayerScaleLayout;
    }

    /**
     * Builds a weather view whose listener adds it to the controller layer only when it has no
     * parent, so repeated showWeather calls don't attach it twice, and removes it on dismiss. It
     * may appear only under the same landscape, no-ad, non-floating, unblocked conditions as scene
     * pushes.
     */
    private void initWeatherLogic() {
        mWeatherView = new WeatherView( context );
        mWeatherView.setWeatherViewListener( new WeatherView.WeatherViewListener() {
            @Override
            public void showWeather() {
                if ( mWeatherView != null && mWeatherView.getParent() == null ) {
                    findVideoPlayerControllerNew().addLayerView( mWeatherView, -1 );
                }
            }

            @Override
            public void dismissWeather() {
                if ( mWeatherView != null ) {
                    findVideoPlayerControllerNew().removeLayerView( mWeatherView );
                }
            }

            @Override
            public MatchActionEntity getMatchData() {
                return entity;
            }

            @Override
            public boolean isCanPushWeather() {
                return isNormalStatus();
            }
        } );
    }

    /**
     * Called with each new match payload, and the scene push check runs first. The score-board
     * button is then added unless liveMatchs is null or its showFlag equals "0". Repeated calls
     * add the button only once, because addScoreBoardBtn checks mIvScorBoard.
     */
    public void setData( MatchActionEntity entity ) {
        this.entity = entity;
        sendScenePushData( entity );
        if ( entity != null && entity.liveMatchs != null && !TextUtils.equals( "0", entity.liveMatchs.showFlag ) ) {
            addScoreBoardBtn();
        }
    }

    private boolean isLandscape( Context context ) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 发送场景推送数据
     *
     * @param entity MatchActionEntity
     */
    private void sendScenePushData( MatchActionEntity entity ) {
        // A null entity does nothing here, although setData has already stored it.
        if ( entity != null ) {
            if ( isNormalStatus() ) {
                //横屏且播放器处于正常状态时才考虑推送
                Logger.debug( TAG, "sendScenePushData: 满足场景推送显示条件" );
                //检查逻辑
                checkTimeLineEntityPush( entity );
            } else {
                Logger.debug( TAG, "sendScenePushData: 不满足场景推送显示条件" );
                // When pushes can't be shown now, every timeline item carrying push data is
                // recorded as already pushed, so returning to landscape later won't surface stale
                // pushes. Only entries in this payload are marked.
                List<TimeLineEntity> timeline = entity.timeline;
                if ( timeline != null && timeline.size() != 0 ) {
                    for ( TimeLineEntity timeLine : timeline ) {
                        if ( timeLine != null && timeLine.futureLiveData2 != null ) {
                            FutureLiveData2 futureLiveData2 = timeLine.futureLiveData2;
                            //这里直接把数据放到缓存里面,目的就是为了界面再次进入时候不会再次推送
                            LiveApplication.getStringCache().put( getScenePushItemKey( futureLiveData2.futureLiveId ), "1" );
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查时间线数据,显示第一条未推送过的场景推送
     *
     * @param entity MatchActionEntity
     */
    private void checkTimeLineEntityPush( MatchActionEntity entity ) {
        if ( entity == null || entity.timeline == null || entity.timeline.size() == 0 ) {
            Logger.debug( TAG, "checkTimeLineEntityPush: the data is null. so do return" );
            return;
        }
        List<TimeLineEntity> timeline = entity.timeline;
        if ( timeline == null || timeline.size() == 0 ) {
            Logger.debug( TAG, "checkTimeLineEntityPush: timeline is null. so do return" );
            return;
        }
        //遍历条目, 检查是不是满足条件
        for ( TimeLineEntity timeLine : timeline ) {
            if ( timeLine == null || timeLine.futureLiveData2 == null ) {
                continue;
            }
            FutureLiveData2 futureLiveData2 = timeLine.futureLiveData2;
            // The key combines match id and futureLiveId, so an item shown once, or marked while
            // ineligible, is skipped for the same match as long as the cache holds the key.
            if ( LiveApplication.getStringCache().containsKey( getScenePushItemKey( futureLiveData2.futureLiveId ) ) ) {
                continue;
            }
            //未推送过的放到取数据流程
            List<FutureLiveData2.ShowStatItems> showStatItems = futureLiveData2.showStatItems;
            // Only the first show-stat item's type picks the view: "1" builds the red/yellow view
            // and "2" the top-player view. Other types and empty lists fall through to the next
            // timeline entry without being marked.
            if ( showStatItems != null && showStatItems.size() > 0 ) {
                if ( "1".equals( showStatItems.get( 0 ).type ) ) {
                    // A previous red/yellow view still attached is detached before its replacement
                    // is created, so two never stack.
                    if ( scenePushRedYellowTypeView != null && scenePushRedYellowTypeView.getParent() != null ) {
                        ViewGroup parent = (ViewGroup) scenePushRedYellowTypeView.getParent();
                        parent.removeView( scenePushRedYellowTypeView );
                    }
                    scenePushRedYellowTypeView = new ScenePushRedYellowTypeView( context );
                    // If setData returns false, there is nothing to show and the method returns
                    // without marking the item. The same entry is then retried on the next
                    // setData, and later entries wait behind it.
                    if ( scenePushRedYellowTypeView.setData( showStatItems, entity.baseinfo ) ) {
                        // If the controller is already visible when the push appears, the view is
                        // offset after 50 ms instead of waiting for the next visibility event.
                        if ( findVideoPlayerControllerNew().isControllerShowing() ) {
                            scenePushRedYellowTypeView.whenControllerVisibleChange( true, 50L );
                        }
                        scenePushRedYellowTypeView.setOnContentClickListener( new ScenePushBaseView.OnContentClickListener() {
                            @Override
                            public void onClick( String itemCode ) {
                                // Opens the statistics panel for item code "1", then hides the
                                // push and drops the reference so controller visibility changes no
                                // longer move it.
                                videoPlayerView.showStatisticsById( StatisticsItemCodeUtil.getIdByItemCode( "1" ) );
                                // 点击后隐藏自身,并且移除自身
                                if ( scenePushRedYellowTypeView != null ) {
                                    scenePushRedYellowTypeView.hide();
                                    scenePushRedYellowTypeView = null;
                                }
                                StatisticTracker.trackClickUpi( "20000326", "直播模块-直播详情页-场景推送", context );
                            }
                        } );
                        // The item is marked as pushed before the view is added, and the return
                        // that follows means at most one scene push is shown per setData call: the
                        // first eligible entry in timeline order.
                        LiveApplication.getStringCache().put( getScenePushItemKey( futureLiveData2.futureLiveId ), "1" );
                        Logger.debug( TAG, "checkTimeLineEntityPush: 显示 场景推送 技术统计 futureLiveId : " + futureLiveData2.futureLiveId );
                        findVideoPlayerControllerNew().addLayerView( scenePushRedYellowTypeView, -1 );
                        return;
                    } else {
                        scenePushRedYellowTypeView = null;
                        return;
                    }
                } else if ( "2".equals( showStatItems.get( 0 ).type ) ) {
                    //已有的推送视图先从父布局移除,再替换
                    if ( scenePushTopPlayerView != null && scenePushTopPlayerView.getParent() != null ) {
                        ViewGroup parent = (ViewGroup) scenePushTopPlayerView.getParent();
                        parent.removeView( scenePushTopPlayerView );
                    }
                    // Same flow as type "1", but for the top-player ranking view, whose click
                    // opens statistics for item code "2".
                    scenePushTopPlayerView = new ScenePushTopPlayerView( context );
                    if ( scenePushTopPlayerView.setData( showStatItems, entity.baseinfo ) ) {
                        if ( findVideoPlayerControllerNew().isControllerShowing() ) {
                            scenePushTopPlayerView.whenControllerVisibleChange( true, 50L );
                        }
                        scenePushTopPlayerView.setOnContentClickListener( new ScenePushBaseView.OnContentClickListener() {
                            @Override
                            public void onClick( String itemCode ) {
                                videoPlayerView.showStatisticsById( StatisticsItemCodeUtil.getIdByItemCode( "2" ) );
                                // 点击后隐藏自身,并且移除自身
                                if ( scenePushTopPlayerView != null ) {
                                    scenePushTopPlayerView.hide();
                                    scenePushTopPlayerView = null;
                                }
                                StatisticTracker.trackClickUpi( "20000326", "直播模块-直播详情页-场景推送", context );
                            }
                        } );
                        LiveApplication.getStringCache().put( getScenePushItemKey( futureLiveData2.futureLiveId ), "1" );
                        Logger.debug( TAG, "checkTimeLineEntityPush: 显示 场景推送 本场榜单 futureLiveId : " + futureLiveData2.futureLiveId );
                        findVideoPlayerControllerNew().addLayerView( scenePushTopPlayerView, -1 );
                        return;
                    } else {
                        scenePushTopPlayerView = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * 判断是不是正常状态
     */
    private boolean isNormalStatus() {
        // Every player check goes through videoPlayerView, so this must not run before attatchTo.
        // For example, portrait orientation, or a landscape player in float mode, returns false
        // and sends setData into the mark-as-pushed branch.
        return isLandscape( context ) && getVideoPlayerView().isNotAdPlaying() && !getVideoPlayerView().isAdPlaying()
                && !getVideoPlayerView().getFloatMode() && !getVideoPlayerView().isPlayerBlocked();
    }

    /**
     * 获取播放器view
     *
     * @return VideoPlayerView
     */
    private VideoPlayerView getVideoPlayerView() {
        return videoPlayerView;
    }

    private String getScenePushItemKey( String futureLiveId ) {
        // Example: match id "123" and futureLiveId "9" give the key "scene_push_1239".
        return "scene_push_" + getMatchId() + futureLiveId;
    }

    /**
     * 获取比赛id
     */
    private String getMatchId() {
        // Looks up the LiveDetailViewModel scoped to the hosting activity. A null sdspMatchId
        // falls back to "1", which then prefixes every cache key built from it.
        LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) context)
                .get(LiveDetailViewModel.class);
        SectionInfoBean sectionInfoBean = liveDetailViewModel.getLiveDetailEntity().sectionInfo;
        return sectionInfoBean.sdspMatchId == null ? "1" : sectionInfoBean.sdspMatchId;
    }

    private String getSectionId() {
        // Section id is used only in the bubble exposure tracking label; a null id falls back to
        // "1".
        LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) context)
                .get(LiveDetailViewModel.class);
        SectionInfoBean sectionInfoBean = liveDetailViewModel.getLiveDetailEntity().sectionInfo;
        return sectionInfoBean.id == null ? "1" : sectionInfoBean.id;
    }


    private VideoPlayerControllerNew findVideoPlayerControllerNew() {
        // Returns the player's controller layer. Callers use the result without a null check, so
        // the layer must exist whenever a push or bubble is added.
        return (VideoPlayerControllerNew) videoPlayerView.getVideoLayer( VideoPlayerControllerNew.class );
    }



    /**
     * 控制显示隐藏
     *
     * @param visible boolean
     */
    private void whenControllerVisibleChangeToSceneView( boolean visible ) {
        // Shifts by 80dp only those push views currently attached to a parent, in step with the
        // controller showing or hiding. Null or detached views are ignored.
        if ( visible ) {
            if ( scenePushRedYellowTypeView != null && scenePushRedYellowTypeView.getParent() != null ) {
                scenePushRedYellowTypeView.whenControllerShow( DensityUtils.dip2px( 80.0F ) );
            }
            if ( scenePushTopPlayerView != null && scenePushTopPlayerView.getParent() != null ) {
                scenePushTopPlayerView.whenControllerShow( DensityUtils.dip2px( 80.0F ) );
            }
        } else {
            if ( scenePushRedYellowTypeView != null && scenePushRedYellowTypeView.getParent() != null ) {
                scenePushRedYellowTypeView.whenControllerHide( DensityUtils.dip2px( 80.0F ) );
            }
            if ( scenePushTopPlayerView != null && scenePushTopPlayerView.getParent() != null ) {
                scenePushTopPlayerView.whenControllerHide( DensityUtils.dip2px( 80.0F ) );
            }
        }
    }

    /**
     * Each reset clears, hides and nulls its view, so the next show builds a fresh instance; a
     * null view is left alone.
     */
    private void resetScenePushTopPlayerView() {
        if ( scenePushTopPlayerView != null ) {
            scenePushTopPlayerView.clear();
            scenePushTopPlayerView.hide();
            scenePushTopPlayerView = null;
        }
    }

    private void resetScenePushRedYellowTypeView() {
        if ( scenePushRedYellowTypeView != null ) {
            scenePushRedYellowTypeView.clear();
            scenePushRedYellowTypeView.hide();
            scenePushRedYellowTypeView = null;
        }
    }

    private void resetBestPlayerView() {
        if ( bestPlayerView != null ) {
            bestPlayerView.clear();
            bestPlayerView.hide();
            bestPlayerView = null;
        }
    }

    private void resetFutureItemView() {
        if ( futureItemView != null ) {
            futureItemView.clear();
            futureItemView.hide();
            futureItemView = null;
        }
    }

    /**
     * Tears down all five overlays together. It runs on start, rotation, float-mode change and
     * detach, because overlay positions and eligibility depend on those states.
     */
    private void resetScenePushView() {
        resetScenePushRedYellowTypeView();
        resetScenePushTopPlayerView();
        resetBestPlayerView();
        resetFutureItemView();
        resetScoreBoardView();
    }

    private void resetScoreBoardView() {
        if ( mScoreBoardBubbleView != null ) {
            mScoreBoardBubbleView.clear();
            mScoreBoardBubbleView.hide();
            mScoreBoardBubbleView = null;
        }
    }

    /**
     * Bubbles are shown only in landscape and only when the entity has data for them; the literal
     * strings name each bubble's show counter. Hiding animates existing views out but keeps their
     * references.
     */
    private void changeBestPlayerAndFutureItemShow( boolean visible ) {
        if ( visible ) {
            if ( isLandscape( context ) ) {
                if ( entity != null && entity.playersTop != null && entity.playersTop.list != null && entity.playersTop.list.size() > 0 ) {
                    showBestPlayerView( entity, "射门" );
                }

                if ( entity != null && entity.statistics2 != null && entity.statistics2.futureItems != null && entity.statistics2.futureItems.size() > 0 ) {
                    showFutureItemView( entity, "控球率" );
                }
            }
        } else {
            if ( bestPlayerView != null ) {
                hideBestPlayerView();
            }
            if ( futureItemView != null ) {
                hideFutureItemView();
            }
        }
    }

    /**
     * 显示最佳球员数据气泡
     *
     * @param entity
     */
    public void showBestPlayerView( MatchActionEntity entity, final String key ) {
        // Example: with match id "123", the counter key is "123射门". A stored "2" still allows a
        // show, while "3" blocks it. The view is attached only when its onShow callback fires, and
        // an exception while building it is swallowed, leaving no bubble.
        String result = LiveApplication.getStringCache().get( getStatisticsKey( key ) );
        if ( TextUtils.isEmpty( result ) || ( !TextUtils.isEmpty( result ) && Integer.parseInt( result ) < DATA_BUBBLE_MAX_SHOW_TIMES ) ) {
            try {
                bestPlayerView = new LiveDataBubbleBestPlayerView( context );
                bestPlayerView.setData( entity, new LiveDataBubbleBaseView.showCallBack() {
                    @Override
                    public void onShow( String itemCode ) {
                        addBestPlayerOrFutureItemView( bestPlayerView, key );
                    }
                } );
            } catch ( Exception e ) {
                e.getMessage();
            }
        }
    }

    /**
     * 隐藏最佳球员数据气泡
     */
    public void hideBestPlayerView() {
        // Exceptions from the hide animation are caught and ignored. The reference is kept until
        // the next show replaces it or a reset nulls it.
        try {
            if ( bestPlayerView != null ) {
                bestPlayerView.hideWidthAnimation();
            }
        } catch ( Exception e ) {
            e.getMessage();
        }
    }

    /**
     * 显示即时数据对比气泡
     */
    public void showFutureItemView( MatchActionEntity entity, final String key ) {
        // Same counting as showBestPlayerView, under match id plus "控球率"; this view too is
        // attached from its onShow callback.
        String result = LiveApplication.getStringCache().get( getStatisticsKey( key ) );
        if ( TextUtils.isEmpty( result ) || ( !TextUtils.isEmpty( result ) && Integer.parseInt( result ) < DATA_BUBBLE_MAX_SHOW_TIMES ) ) {
            try {
                futureItemView = new LiveDataBubbleFutureItemView( context );
                futureItemView.setData( entity, new LiveDataBubbleBaseView.showCallBack() {
                    @Override
                    public void onShow( String itemCode ) {
                        addBestPlayerOrFutureItemView( futureItemView, key );
                    }
                } );
            } catch ( Exception e ) {
                e.getMessage();
            }
        }
    }

    /**
     * 隐藏即时数据对比气泡
     */
    public void hideFutureItemView() {
        // Same behaviour as hideBestPlayerView: exceptions from the hide animation are caught and
        // ignored, and the reference is kept.
        try {
            if ( futureItemView != null ) {
                futureItemView.hideWidthAnimation();
            }
        } catch ( Exception e ) {
            e.getMessage();
        }
    }

    private String getStatisticsKey( String key ) {
        // Counter key is the match id followed by the caller's key. For the score board, the
        // caller's key already starts with the match id, giving "123123" plus the item code, in
        // both shouldShowScoreBoardBubbleView and the increment here.
        return getMatchId() + key;
    }


    private <T extends LiveDataBubbleBaseView> void addBestPlayerOrFutureItemView( T view, final String key ) {
        // Attaches the bubble only if it has no parent. The following cast assumes the controller
        // layer gives its children RelativeLayout params.
        if ( view.getParent() == null ) {
            findVideoPlayerControllerNew().addLayerView( view, -1 );
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Score-board bubble margins depend on which right-side controls are visible. With both
        // iv_data and iv_more the margin is 66+56+48 = 170dp; with only iv_more it is 56+48 =
        // 104dp; with neither it is 38dp.
        if ( ScoreBoardBubbleView.class.isInstance( view ) && mIvScorBoard != null ) {
            layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            int containerPadding = 0;
            if ( videoPlayerView.findViewById( R.id.iv_data ) != null && videoPlayerView.findViewById( R.id.iv_data ).getVisibility() != View.GONE ) {
                containerPadding += DensityUtils.dip2px( 66.0F );
            }
            if ( videoPlayerView.findViewById( R.id.iv_more ) != null && videoPlayerView.findViewById( R.id.iv_more ).getVisibility() != View.GONE ) {
                containerPadding += DensityUtils.dip2px( 56.0F );
            }
            if ( containerPadding > 0 ) {
                containerPadding += DensityUtils.dip2px( 48.0F );
            } else {
                containerPadding += DensityUtils.dip2px( 38.0F );
            }
            layoutParams.setMargins( 0, DensityUtils.dip2px( 50.0F ), containerPadding, 0 );
        } else {
            // Data bubbles sit 50dp from the top and 104dp from the right, and each appearance
            // logs one exposure event.
            layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            layoutParams.setMargins( 0, DensityUtils.dip2px( 50.0F ), DensityUtils.dip2px( 104.0F ), 0 );
            //最佳球员或者即时数据气泡
            StatisticTracker.trackExposureUpi( "20000007", "直播模块-播放器-气泡-matchID=" + getMatchId() + ",sectionID=" + getSectionId(), context );
        }

        view.setLayoutParams( layoutParams );
        view.showWithAnimation( (ViewGroup) view.getParent() );

        //记录当前气泡已经显示过。目的是同一场比赛一个气泡最大显示3次
        String value = LiveApplication.getStringCache().get( getStatisticsKey( key ) );
        if ( TextUtils.isEmpty( value ) ) {
            LiveApplication.getStringCache().put( getStatisticsKey( key ), "1" );
        } else {
            String num = String.valueOf( Integer.parseInt( value ) + 1 );
            LiveApplication.getStringCache().put( getStatisticsKey( key ), num );
        }

        // A click is tracked as a score-board click when the item code matches the score-board
        // constant, and as a data-bubble click otherwise. It then opens the statistics page mapped
        // from that item code.
        view.setOnContentClickListener( new LiveDataBubbleBaseView.OnContentClickListener() {
            @Override
            public void onClick( String itemCode ) {
                if ( TextUtils.equals( ScoreBoardBubbleView.SCORE_BORAD_ITEM_CODE, itemCode ) ) {
                    StatisticTracker.trackClickUpi( "21000005", "比分牌气泡点击", context );
                } else {
                    StatisticTracker.trackClickUpi( "20000325", "直播模块-直播详情页-气泡", context );
                }
                Log.i( "devlog", "      notifyclick:" + itemCode );
                videoPlayerView.showStatisticsById( StatisticsItemCodeUtil.getIdByItemCode( itemCode ) );
            }
        } );
    }

    /**
     * 事件监听
     *
     * @param videoPlayerView SNVideoPlayerView
     */
    @Override
    public void attatchTo( SNVideoPlayerView videoPlayerView ) {
        // The cast requires the SNVideoPlayerView's manager to be a VideoPlayerView. One listener
        // is built and registered per call.
        this.videoPlayerView = (VideoPlayerView) videoPlayerView.getManager();
        snPlayerStatusListener = new SNPlayerStatusListener() {

            @Override
            public void onVideoViewConfigurationChanged( final boolean orientationToLandscape ) {
                super.onVideoViewConfigurationChanged( orientationToLandscape );
                resetScenePushView();
            }

            @Override
            public void onLayerViewVisibleChange( boolean visible, String layerTag ) {
                super.onLayerViewVisibleChange( visible, layerTag );
                Log.i( "devlog", "    onLayerViewVisibleChange:" + visible + "     layerTag:" + layerTag );
                //场景推送显示,如果播放器的控制层现在是显示状态就要把场景推送也显示上
                if ( "player.layer.controller".equals( layerTag ) ) {
                    // Only controller-layer changes matter here. On show, the score-board bubble
                    // takes priority, and data bubbles appear only when it isn't eligible; on
                    // hide, both kinds are animated out.
                    whenControllerVisibleChangeToSceneView( visible );
                    if ( visible ) {
                        if ( shouldShowScoreBoardBubbleView() ) {
                            changeScoreBoardBubbleVisiable( visible );
                        } else {
                            changeBestPlayerAndFutureItemShow( visible );
                        }
                    } else {
                        changeScoreBoardBubbleVisiable( visible );
                        changeBestPlayerAndFutureItemShow( visible );
                    }

                }
            }

            @Override
            public void onAdFinished() {
                super.onAdFinished();
            }

            @Override
            public void onStarted() {
                super.onStarted();
                // A new playback start drops the overlays left from the previous one.
                resetScenePushView();
            }

            @Override
            public void onVideoPlayerFloatModeChange( boolean isFloatMode ) {
                super.onVideoPlayerFloatModeChange( isFloatMode );
                // Float mode changes size and eligibility, so every overlay is torn down rather
                // than repositioned.
                resetScenePushView();
            }
        };
        videoPlayerView.addPlayerStatusListener( snPlayerStatusListener );
    }

    @Override
    public void detachFrom( SNVideoPlayerView videoPlayerView ) {
        // Unregisters the listener created in attatchTo and tears down the overlays. The
        // videoPlayerView field stays set.
        videoPlayerView.removePlayerStatusListener( snPlayerStatusListener );
        snPlayerStatusListener = null;
        resetScenePushView();
    }

    public boolean isShowScenePushRedYellowTypeView() {
        // False when no red/yellow view exists; otherwise it reflects View.isShown, which also
        // requires every ancestor to be visible and the view to be attached.
        return scenePushRedYellowTypeView != null ? scenePushRedYellowTypeView.isShown() : false;
    }

    public void addScoreBoardBtn() {
        // Built once per manager as a 36dp square holding an image with a centered label. It is
        // inserted at control-button position 1 only if the controller layer is present.
        if ( mIvScorBoard == null ) {
            mIvScorBoard = new ImageView( context );
            mIvScorBoard.setImageResource( R.drawable.score_board_btn );
            // the button's placeholder art with its word over it (not clickable, so the art gets the tap)
            final FrameLayout scoreBoardBtn = new FrameLayout( context );
            scoreBoardBtn.setLayoutParams( new ViewGroup.LayoutParams( DensityUtils.dip2px( 36.0F ), DensityUtils.dip2px( 36.0F ) ) );
            scoreBoardBtn.addView( mIvScorBoard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
            TextView word = new TextView( context );
            word.setText( "比分" );
            word.setTextColor( 0xFF333333 );
            word.setTextSize( 11.0F );
            word.setGravity( Gravity.CENTER );
            scoreBoardBtn.addView( word, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
            PlayerControls videoPlayerControllerNew = (PlayerControls) videoPlayerView.getVideoLayer( VideoPlayerControllerNew.class );
            if ( videoPlayerControllerNew != null ) {
                videoPlayerControllerNew.addControlButton( scoreBoardBtn, 1 );
            }
            // A 30dp right margin is applied on the first pre-draw, once the controller has given
            // the button its real layout params. The listener removes itself so it runs only once,
            // and returning true lets that frame draw.
            mIvScorBoard.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mIvScorBoard.getViewTreeObserver().removeOnPreDrawListener( this );
                    ViewGroup.LayoutParams layoutParams = scoreBoardBtn.getLayoutParams();
                    if ( LinearLayout.LayoutParams.class.isInstance( layoutParams ) ) {
                        ( (LinearLayout.LayoutParams) layoutParams ).setMargins( 0, 0, DensityUtils.dip2px( 30.0F ), 0 );
                    } else if ( RelativeLayout.LayoutParams.class.isInstance( layoutParams ) ) {
                        ( (RelativeLayout.LayoutParams) layoutParams ).setMargins( 0, 0, DensityUtils.dip2px( 30.0F ), 0 );
                    } else if ( FrameLayout.LayoutParams.class.isInstance( layoutParams ) ) {
                        ( (FrameLayout.LayoutParams) layoutParams ).setMargins( 0, 0, DensityUtils.dip2px( 30.0F ), 0 );
                    }
                    scoreBoardBtn.setLayoutParams( layoutParams );
                    return true;
                }
            } );
            mIvScorBoard.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Each tap logs a click and adds a new ScoreBoardContentView to the scale
                    // layout.
                    if ( mVideoPlayerScaleLayout != null ) {
                        StatisticTracker.trackClickUpi( "21000004", "比分牌按钮点击", context );
                        ScoreBoardContentView scoreBoardContentView = new ScoreBoardContentView( context );
                        mVideoPlayerScaleLayout.addContentView( scoreBoardContentView );
                    }
                }
            } );
        }
    }



    private void changeScoreBoardBubbleVisiable( boolean visible ) {
        if ( visible ) {
            if ( isLandscape( context ) ) {
                // Requires landscape and a non-empty other-match count. Each call builds a new
                // bubble and routes it through addBestPlayerOrFutureItemView, which positions it
                // beside the score-board button and bumps its counter.
                if( entity != null && entity.liveMatchs != null && !TextUtils.isEmpty( entity.liveMatchs.ohterMatchNum ) ){
                    try {
                        mScoreBoardBubbleView = new ScoreBoardBubbleView( context );
                        mScoreBoardBubbleView.setData( entity.liveMatchs );
                        addBestPlayerOrFutureItemView( mScoreBoardBubbleView, ( getMatchId() + ScoreBoardBubbleView.SCORE_BORAD_ITEM_CODE  ) );
                    } catch ( Exception e ) {
                        e.getMessage();
                    }
                }

            }
        } else {
            // Hiding keeps the reference; exceptions from the animation are printed and otherwise
            // ignored.
            if ( mScoreBoardBubbleView != null ) {
                try {
                    mScoreBoardBubbleView.hideWidthAnimation();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }

    }

    private boolean shouldShowScoreBoardBubbleView() {
        // True only when there is more than one other match and the bubble has been shown fewer
        // than 3 times for this match. Example: ohterMatchNum "2" with counter "1" returns true,
        // while "1" returns false whatever the counter. Non-numeric text makes Integer.valueOf
        // throw NumberFormatException.
        String result = LiveApplication.getStringCache().get( getStatisticsKey( getMatchId() + ScoreBoardBubbleView.SCORE_BORAD_ITEM_CODE ) );
        return null != entity && null != entity.liveMatchs && !TextUtils.isEmpty( entity.liveMatchs.ohterMatchNum ) &&
                Integer.valueOf( entity.liveMatchs.ohterMatchNum ) > 1 && ( TextUtils.isEmpty( result ) || ( !TextUtils.isEmpty( result ) && Integer.valueOf( result ) < SCORE_BOARD_MAX_SHOW_TIMES ) );
    }


}
