/*
 * Draws event points for a live match on the player's landscape controller and opens a left or
 * right bubble for a tapped point. setData (when showFlag is "1") stores the request URL and makes
 * a full request; a full response replaces the list and icons, an incremental one appends, and
 * next.ids becomes the cursor for the next incremental request. On a full response,
 * next.rollingSecond sets a Timer that repeats incremental requests. attatchTo places the point
 * view and registers a listener that hides the bubble on rotation, hidden layers, network and play
 * state changes; detachFrom removes it and stops the timer.
 */
package com.mivaro.statistics.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.mivaro.live.entity.MatchDataEntity;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.statistics.modle.LiveEventVideo;
import com.mivaro.statistics.modle.LiveEventVideoResult;
import com.mivaro.statistics.modle.param.LiveEventVideoParam;
import com.mivaro.statistics.view.EventBubbleBaseView;
import com.mivaro.statistics.view.EventBubbleViewLeft;
import com.mivaro.statistics.view.EventBubbleViewRight;
import com.mivaro.statistics.view.EventPointView;
import com.mivaro.videoplayer.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播进球点管理类
 */
public class LiveEventPointManager implements
        ICallBackData, PlayerAttachable, EventBubbleBaseView.OnBubbleClickListener, EventPointView.OnEventPointClickListener {
    private static final String TAG = "EventPointManager";
    private Context mContext;
    private VideoPlayerView mVideoPlayerView;
    private RequestManager mLoader;
    private EventPointView mEventPointView;
    private EventBubbleViewLeft mEventBubbleViewLeft;
    private EventBubbleViewRight mEventBubbleViewRight;
    private SNPlayerStatusListener mPlayerStatusListener;
    private String mEventUrl;
    private String mIds;
    /**
     * Milliseconds; a rollingSecond of "30" becomes 30000.
     */
    private long mRefreshEventTime;
    private Timer mEventTimer;
    private TimerTask mEventTimerTask;
    /**
     * Every point received; cleared only by a full response and redrawn whole by setPeriod.
     */
    List<LiveEventVideo> eventVideoList = new ArrayList<>();
    /**
     * x of the point whose bubble is open; -1 means none, so the next tap opens a bubble.
     */
    private int curBubbleClickPosition = -1;
    private String mMatchId; //赛事id
    /**
     * Set when a request is sent and read when its response arrives to choose between replacing
     * and appending.
     */
    private boolean requestAll;
    private OnEventVideoClickListener onEventVideoClickListener;

    public void setData(MatchDataEntity mEntityData) {
        // Requires mEntityData itself to be non-null.
        if (mEntityData.eventVideoData != null && "1".equals(mEntityData.eventVideoData.showFlag)) {
            this.mEventUrl = mEntityData.eventVideoData.requestUrl;
            //请求进球点接口
            requestEventData(true);
            setMatchId();
        }
    }

    public void setPeriod(String period) {
        //第二个参数是控制点的样式，这里需要在中场切换为对等状态
        if ("4".equals(period) && mEventPointView != null) {
            // Applies only when period equals "4" and the point view exists; it redraws the whole
            // list with true as the second argument.
            mEventPointView.doChangeCutEqual();
            mEventPointView.addEventPoint(eventVideoList, true);
        }
    }

    public void requestEventData(boolean all) {
        // Set even when the URL is empty and no request goes out.
        requestAll = all;
        if (!TextUtils.isEmpty(mEventUrl)) {
            if (mLoader == null) {
                mLoader = new RequestManager(this, false);
            }
            LiveEventVideoParam param = new LiveEventVideoParam();
            // A full request sends no ids; an incremental one sends the cursor from the last
            // response.
            if (!all) {
                param.ids = mIds;
            }
            mLoader.setHostUrl(mEventUrl);
            mLoader.sendRequest(param, true);
        }
    }

    /**
     * For a URL ending in "?matchId=123" this stores "123"; a URL without the parameter gives
     * null, which then appears in the tracking strings.
     */
    private void setMatchId() {
        if (!TextUtils.isEmpty(mEventUrl)) {
            Uri uri = Uri.parse(mEventUrl);
            mMatchId = uri.getQueryParameter("matchId");
        }
    }

    /**
     * The point view is created once and added again to the controller on each attach.
     */
    public LiveEventPointManager(Context context) {
        this.mContext = context;
        mEventPointView = new EventPointView(mContext);
        mEventPointView.setOnEventPointClickListener(this);
    }

    /**
     * Attach 到 VideoView, 每次attach add view到当前的VideoView中
     */
    @Override
    public void attatchTo(SNVideoPlayerView snVideoPlayerView) {
        mVideoPlayerView = (VideoPlayerView) snVideoPlayerView.getManager();
        // Dereferences the controller attachment without a null check.
        findVideoPlayerControllerNew().refreshLandscapeView(mEventPointView);
        //监听竖屏到横屏的切换
        snVideoPlayerView.addPlayerStatusListener(mPlayerStatusListener = new SNPlayerStatusListener() {
            /**
             * 屏幕旋转时回调
             * @param isVideoFullScreen 是否横屏
             */
            @Override
            public void onVideoViewConfigurationChanged(boolean isVideoFullScreen) {
                super.onVideoViewConfigurationChanged(isVideoFullScreen);
                // Reset the position too, so the first tap after rotating opens a new bubble.
                if (isVideoFullScreen) {
                    hideBubbleView(false, true);
                }
            }

            @Override
            public void onLayerViewVisibleChange(boolean isVisible, String tag) {
                super.onLayerViewVisibleChange(isVisible, tag);
                // Any layer turning invisible hides the bubble with animation.
                if (!isVisible) {
                    hideBubbleView(true, true);
                }
            }

            /**
             * 网络变化时
             */
            @Override
            public void onNetChanged(int netstate) {
                super.onNetChanged(netstate);
                hideBubbleView(false, true);
            }

            @Override
            public void onPlayViewStateChanged(int playState) {
                super.onPlayViewStateChanged(playState);
                // Only these two state codes hide the bubble.
                if (105 == playState || 104 == playState) {
                    hideBubbleView(false, true);
                }
            }
        });

    }


    @Override
    public void detachFrom(SNVideoPlayerView snVideoPlayerView) {
        if (mPlayerStatusListener != null) {
            snVideoPlayerView.removePlayerStatusListener(mPlayerStatusListener);
            mPlayerStatusListener = null;
        }
        // Views are left in place; only the listener and timer are released.
        stopRefreshScroeTimer();
    }

    /**
     * Has no null check, so it needs attatchTo to have run first.
     */
    private VideoPlayerControllerNew findVideoPlayerControllerNew() {
        return (VideoPlayerControllerNew) mVideoPlayerView.getAttachment(VideoPlayerControllerNew.class);
    }


    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof LiveEventVideoResult) {
            LiveEventVideoResult eventResult = (LiveEventVideoResult) result;
            // A retCode other than "0" or missing data leaves the list and view untouched.
            if ("0".equals(eventResult.retCode) && eventResult.data != null) {
                if (requestAll) {
                    eventVideoList.clear();
                    //初始化eventPointDrawable
                    mEventPointView.setEventIcons(eventResult.data.eventIcons);
                }
                eventVideoList.addAll(eventResult.data.videoList);
                //第一次加载切不需要播放动画
                mEventPointView.addEventPoint(eventResult.data.videoList, requestAll);
                if (eventResult.data.next != null) {
                    mIds = eventResult.data.next.ids;
                    // Incremental responses update only mIds; the timer is rebuilt from
                    // rollingSecond on full responses alone.
                    if (requestAll && !TextUtils.isEmpty(eventResult.data.next.rollingSecond)) {
                        mRefreshEventTime = Long.valueOf(eventResult.data.next.rollingSecond) * 1000;
                        stopRefreshScroeTimer();
                        startRefreshScroeTimer();
                    }
                }

            }
        }
    }

    /**
     * Failures are ignored; a running timer keeps sending incremental requests.
     */
    @Override
    public void onRequestError(VolleyError volleyError) {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onPointClick(final LiveEventVideo videoBean, int x) {
        //统计数据 [添加统计]
        StatisticTracker.trackClickVideo("21000092", "直播模块-播放器", "matchID=" + mMatchId + ",eventType="+videoBean.event,mContext);
        // Keeps the controls on screen for 4000 ms so the bubble stays readable.
        findVideoPlayerControllerNew().showWithTimeout(4000);
        // A second tap on the same x does nothing until a hide resets the position.
        if (curBubbleClickPosition != x) {
            curBubbleClickPosition = x;
            // Hides the old bubble without resetting the position, which has just been set to x.
            hideBubbleView(false, false);
            // On a 1920×1080 screen at density 3, dp2px(265) is 795; x=1000 leaves 920 px on the
            // right, giving 2 and the right bubble, while x=1200 leaves 720 and gives the left
            // one.
            int bubbleType = getBubbleType(x);
            if (1 == bubbleType) {
                mEventBubbleViewLeft = new EventBubbleViewLeft(mContext);
                mEventBubbleViewLeft.setData(videoBean);
                mEventBubbleViewLeft.setShowPosition(x);
                mEventBubbleViewLeft.setOnBubbleClickListener(this);
                findVideoPlayerControllerNew().setViewState(mEventBubbleViewLeft, -1);
                placeOverPoints(mEventBubbleViewLeft);
            } else if (2 == bubbleType) {
                mEventBubbleViewRight = new EventBubbleViewRight(mContext);
                mEventBubbleViewRight.setData(videoBean);
                mEventBubbleViewRight.setShowPosition(x);
                mEventBubbleViewRight.setOnBubbleClickListener(this);
                findVideoPlayerControllerNew().setViewState(mEventBubbleViewRight, -1);
                placeOverPoints(mEventBubbleViewRight);
            }
        }
    }

    /** The bubble stands on the seek bar the points are on (the controller's bottom); its padding puts it beside its point. */
    private void placeOverPoints(View bubble) {
        // Layout params of another type are left unchanged.
        if (bubble.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Uses the point view's measured height, which is 0 before it has been laid out.
            lp.bottomMargin = mEventPointView.getHeight();
            bubble.setLayoutParams(lp);
        }
    }

    @Override
    public void onBubbleClick(LiveEventVideo videoBean) {
        // The listener gets the same track string that is sent to the tracker.
        if (onEventVideoClickListener != null) {
            onEventVideoClickListener.onEventVideoClick(videoBean, "matchID=" + mMatchId + ",eventType="+videoBean.event);
        }
        //统计数据 [添加统计]
        StatisticTracker.trackClickVideo("21000093", "直播模块-播放器", "matchID=" + mMatchId + ",eventType="+videoBean.event,mContext);
    }

    public void setOnEventVideoClickListener(OnEventVideoClickListener listener) {
        this.onEventVideoClickListener = listener;
    }

    //如果点击位置距离右边界超过265dp视为2，否则视为1
    private int getBubbleType(int x) {
        return getHorizontalScreenWidth() - x > ScreenUtils.dp2px(265.0F) ? 2 : 1;
    }

    private int getHorizontalScreenWidth() {
        // The longer screen side is the landscape width, whatever the current orientation.
        return Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    /**
     * 开启定时方法，刷新进球点数据
     */
    private void startRefreshScroeTimer() {
        // Prevents a second timer and skips a period of 0, which Timer.schedule would reject.
        // Requests then run on the Timer's own thread.
        if (mEventTimer == null && mEventTimerTask == null && mRefreshEventTime > 0) {
            mEventTimer = new Timer();
            mEventTimerTask = new TimerTask() {
                @Override
                public void run() {
                    requestEventData(false);
                }
            };
            mEventTimer.schedule(mEventTimerTask, mRefreshEventTime, mRefreshEventTime);
        }
    }

    /**
     * 停止刷新定时器方法
     */
    public void stopRefreshScroeTimer() {
        // Both references are cleared so startRefreshScroeTimer's guard allows a new timer.
        if (mEventTimer != null) {
            mEventTimer.cancel();
            mEventTimer = null;
        }
        if (mEventTimerTask != null) {
            mEventTimerTask.cancel();
            mEventTimerTask = null;
        }
    }

    /**
     * The bubble references are kept; the views are only hidden.
     */
    private void hideBubbleView(boolean withWidthAnimation, boolean resetPosition) {
        if (withWidthAnimation) {
            if (mEventBubbleViewLeft != null) {
                mEventBubbleViewLeft.hideWidthAnimation();
            }
            if (mEventBubbleViewRight != null) {
                mEventBubbleViewRight.hideWidthAnimation();
            }
        } else {
            if (mEventBubbleViewLeft != null) {
                mEventBubbleViewLeft.hide();
            }
            if (mEventBubbleViewRight != null) {
                mEventBubbleViewRight.hide();
            }
        }
        if (resetPosition) {
            curBubbleClickPosition = -1;
        }
    }

    public interface OnEventVideoClickListener {
        void onEventVideoClick(LiveEventVideo video, String track);
    }
}
