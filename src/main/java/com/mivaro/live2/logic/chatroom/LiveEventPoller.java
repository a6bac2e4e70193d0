package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.mivaro.live.entity.param.CheckRedBagParam;
import com.mivaro.live.entity.param.GiftRainInfoParam;
import com.mivaro.live.entity.result.CheckRedBagResult;
import com.mivaro.live.entity.result.GiftRainInfoResult;
import com.mivaro.live2.view.RedPocketWebView;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;

/**
 * The live events of an open room. With the gift rain on, it loads the rain (GiftRainInfoParam)
 * into a RedPocketPresenter whose entry icon goes into the given parent; while started it asks
 * queryEvent.do (CheckRedBagParam) for the match's events, POLL_INTERVAL_MS after each answer:
 * a gift rain goes to the presenter, a pushed guess to the scale window. In landscape the rain's
 * countdown runs on the player and its page opens in the scale window.
 */
public class LiveEventPoller implements ICallBackData, RedPocketPresenter.RedPocketCallback {
    /** The code gives no interval for queryEvent.do; ten seconds is this room's choice. */
    static final long POLL_INTERVAL_MS = 10 * 1000;

    private final Context context;
    private final String matchId;
    private final String sectionId;
    private final ViewGroup iconParent;
    private final RequestManager requests = new RequestManager(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RedPocketPresenter redPocket;
    private VideoPlayerScaleLayout scaleLayout;
    private int orientation = 1;
    private boolean started;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            CheckRedBagParam param = new CheckRedBagParam();
            param.matchId = matchId;
            param.sectionid = sectionId;
            requests.sendRequest(param);
        }
    };

    public LiveEventPoller(Context context, String matchId, String sectionId, boolean giftRain, ViewGroup iconParent) {
        this.context = context;
        this.matchId = matchId;
        this.sectionId = sectionId;
        this.iconParent = iconParent;
        if (giftRain) {
            GiftRainInfoParam param = new GiftRainInfoParam();
            param.sectionId = sectionId;
            requests.sendRequest(param);
        }
    }

    /** The scale window the player is in: pushed guesses and the landscape rain go there. */
    public void setScaleLayout(VideoPlayerScaleLayout scaleLayout) {
        this.scaleLayout = scaleLayout;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(poll);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(poll);
    }

    /** 1 portrait, 2 landscape. */
    public void changeOrientation(int orientation) {
        this.orientation = orientation;
        if (redPocket != null) {
            redPocket.changeOrientation(orientation);
        }
    }

    /** The room is closing. */
    public void release() {
        stop();
        requests.setResolveEnabled(false);
        if (redPocket != null) {
            redPocket.release();
            redPocket = null;
        }
    }

    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof GiftRainInfoResult) {
            GiftRainInfoResult rain = (GiftRainInfoResult) result;
            if ("0".equals(rain.retCode) && rain.data != null && rain.data.giftRainInfo != null && redPocket == null) {
                redPocket = new RedPocketPresenter(context, rain.data.giftRainInfo);
                redPocket.updateIds(sectionId, matchId, null);
                redPocket.setListener(this);
                iconParent.addView(redPocket.getVerticalIcon());
                redPocket.changeOrientation(orientation);
            }
            return;
        }
        if (result instanceof CheckRedBagResult && "0".equals(((CheckRedBagResult) result).retCode)
                && ((CheckRedBagResult) result).data != null) {
            CheckRedBagResult events = (CheckRedBagResult) result;
            if (redPocket != null && events.data.giftRain != null) {
                redPocket.handleGiftRain(events.data.giftRain);
            }
            if (scaleLayout != null && events.data.pushGuess != null) {
                scaleLayout.refreshPushGuess(events.data.pushGuess, matchId);
            }
        }
        pollLater();
    }

    @Override
    public void onRequestError(VolleyError error) {
        pollLater();
    }

    private void pollLater() {
        if (started) {
            handler.removeCallbacks(poll);
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** A rain begins in landscape: its countdown runs on the player. */
    @Override
    public void onDismiss() {
        if (scaleLayout != null && scaleLayout.getCurrentVideoPlayerView() != null) {
            scaleLayout.getCurrentVideoPlayerView().attachVideoLayer(redPocket.getTimingView());
        }
    }

    /** The landscape countdown ended: the rain page opens in the scale window. */
    @Override
    public void onShowWebView(RedPocketWebView webView) {
        if (scaleLayout != null) {
            redPocket.getLandScapeView().showWebView(webView);
            scaleLayout.addContentView(redPocket.getLandScapeView());
        }
    }
}
