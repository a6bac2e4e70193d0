/*
 * Manages one red packet rain activity across screen orientations: it keeps a web view built at
 * construction and lazily creates a portrait falling icon, a dialog, a landscape view and a timing
 * view, each with this presenter as its event listener. handleGiftRain decides whether a new gift
 * is shown, recording shown gift ids in DanmuSettings so each appears once, and the current
 * orientation selects between the portrait dialog path and the landscape path through
 * RedPocketCallback. The share callbacks mostly record click statistics keyed by the stat prefix
 * plus section id, and release detaches the views and drops references.
 */
package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import com.hwangjr.rxbus.RxBus;
import com.mivaro.live.entity.CheckRedBagEntity;
import com.mivaro.live2.config.DanmuSettings;
import com.mivaro.live2.entity.GiftRainInfoEntity;
import com.mivaro.live2.view.FallingRedPocketVerticalIcon;
import com.mivaro.live2.view.RedPocketLandScapeView;
import com.mivaro.live2.view.RedPocketRainDialog;
import com.mivaro.live2.view.RedPocketTimingHorizontalView;
import com.mivaro.live2.view.RedPocketWebView;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包雨presenter类
 */
public class RedPocketPresenter implements ShareListener {
    /**
     * Static, so the list is shared by every presenter instance.
     */
    public static List<String> cachedIds = new ArrayList<>();
    private Context context;
    /**
     * 红包雨基础数据
     */
    private GiftRainInfoEntity info;
    /**
     * 红包雨的活动ID
     */
    private String activityId;
    /**
     * 竖屏红包雨icon视图
     */
    private FallingRedPocketVerticalIcon verticalIcon;
    /**
     * 红包雨dialog的view
     */
    private RedPocketRainDialog dialogView;
    /**
     * 红包雨的webview控件
     */
    private RedPocketWebView webView;
    private RedPocketCallback listener;
    private RedPocketLandScapeView landScapeView;
    private RedPocketTimingHorizontalView timingView;
    /**
     * 当前屏幕的方向,1为竖屏,2为横屏
     */
    private int orientation = 1;
    /**
     * Section id, match id and stat prefix change only to non-empty values in updateIds and feed
     * every tracked click.
     */
    private String sectionId = "";
    private String matchId = "";
    private String statPrefix = "";

    /**
     * info must be non-null; its sponsorCopyBuilder field is overwritten with the styled copy, and
     * the web view is built here rather than lazily, so getWebView always has a view to return.
     */
    public RedPocketPresenter(Context context, GiftRainInfoEntity info) {
        this.context = context;
        this.info = info;
        activityId = info.giftRainActivityId;
        info.sponsorCopyBuilder = createSponsorCopy(info.sponsorCopy);
        webView = new RedPocketWebView(context);
        webView.showContent(info.sponsorCopyBuilder, this.info.dynamicUrl);
        webView.setRainParams(info.giftIcon, info.goodIcon);
    }

    @Override
    public void onShareToggle(int orientation, boolean needReplay) {
        // Acts only when the requested orientation equals the current one. Example: with the
        // screen in landscape (2), a call with 1 does nothing.
        if (1 == orientation && orientation == this.orientation) {
            //竖屏
            getDialog().showWebView(needReplay, webView);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("matchID", matchId);
            paramMap.put("sectionID", sectionId);
            // The event key is the stat prefix followed by the section id; example: prefix
            // live_rp_ and section 88 give live_rp_88.
            StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
        } else if (2 == orientation && orientation == this.orientation) {
            //横屏
            if (listener != null) {
                // In landscape the web view is handed to the host, and the click is tracked only
                // when a host listener is set.
                listener.onShowWebView(webView);
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("matchID", matchId);
                paramMap.put("sectionID", sectionId);
                StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
            }
        }
    }

    @Override
    public void onShareStart() {
        // Opens the dialog's web view without replay and with no web view passed.
        getDialog().showWebView(false, null);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareCancel() {
        // Cancel and end only record the click; no view changes.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareEnd() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareImage(String share_rpID) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        // Image shares add the red packet id to the usual match and section parameters.
        paramMap.put("redPacketID", share_rpID);
        StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareLink(String share_channel) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        // Link shares record the channel instead of a packet id.
        paramMap.put("share_channel", share_channel);
        StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareResult(int share_result, String share_rpID) {
        // Result, failure, success and progress callbacks all track under the same key;
        // share_result itself is not put into the parameters.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        paramMap.put("redPacketID", share_rpID);
        StatisticTracker.trackPageClickWithParams(context, share_result == 1 ? "" : "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareFailed(int share_result, String share_channel) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        paramMap.put("share_channel", share_channel);
        StatisticTracker.trackPageClickWithParams(context, share_result == 1 ? "" : "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareSuccess(int share_result) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        StatisticTracker.trackPageClickWithParams(context, share_result == 1 ? "" : "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareError(int share_result) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        StatisticTracker.trackPageClickWithParams(context, "", statPrefix + sectionId, paramMap);
    }

    @Override
    public void onShareProgress(String share_rpID, int share_result) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("matchID", matchId);
        paramMap.put("sectionID", sectionId);
        paramMap.put("redPacketID", share_rpID);
        StatisticTracker.trackPageClickWithParams(context, share_result == 1 ? "" : "", statPrefix + sectionId, paramMap);
    }


    public void setListener(RedPocketCallback listener) {
        this.listener = listener;
    }

    public RedPocketWebView getWebView() {
        return webView;
    }

    public String getActivityId() {
        return activityId;
    }

    private SpannableStringBuilder createSponsorCopy(String sponsorCopy) {
        // Returns null for empty input, which leaves info.sponsorCopyBuilder null.
        SpannableStringBuilder sponsorsBuilder = null;
        if (!TextUtils.isEmpty(sponsorCopy)) {
            sponsorsBuilder = new SpannableStringBuilder(sponsorCopy);
            int length = sponsorsBuilder.length();
            // White and bold spans cover the whole original text; being exclusive at both ends,
            // they do not extend over text inserted at the start or appended at the end
            // afterwards.
            sponsorsBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sponsorsBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sponsorsBuilder.insert(0, "");
            sponsorsBuilder.append("");
        }
        return sponsorsBuilder;
    }

    public void release() {
        // The icon is detached from whatever ViewGroup holds it before its reference is dropped.
        if (verticalIcon != null) {
            if (verticalIcon.getParent() instanceof ViewGroup) {
                ((ViewGroup) verticalIcon.getParent()).removeView(verticalIcon);
            }
        }
        if (webView != null) {
            webView.release();
        }
        // Lazy getters build fresh views if called after release; the web view is released but its
        // reference kept.
        dialogView = null;
        verticalIcon = null;
        landScapeView = null;
        timingView = null;
        listener = null;
    }

    public void updateIconVisibility(boolean showRedPocket) {
        if (verticalIcon != null) {
            // Shown only when requested and in portrait; INVISIBLE keeps the icon's layout space.
            if (showRedPocket && orientation == 1) {
                verticalIcon.setVisibility(View.VISIBLE);
            } else {
                verticalIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public FallingRedPocketVerticalIcon getVerticalIcon() {
        // Each lazy getter registers this presenter as the new view's event listener.
        if (verticalIcon == null) {
            verticalIcon = new FallingRedPocketVerticalIcon(context, info);
            verticalIcon.setEventListener(this);
        }
        return verticalIcon;
    }

    public RedPocketTimingHorizontalView getTimingView() {
        if (timingView == null) {
            timingView = new RedPocketTimingHorizontalView(context);
            timingView.setEventListener(this);
        }
        return timingView;
    }

    public RedPocketRainDialog getDialog() {
        if (dialogView == null) {
            dialogView = new RedPocketRainDialog(context, info);
            dialogView.setListener(this);
        }
        return dialogView;
    }

    public RedPocketLandScapeView getLandScapeView() {
        if (landScapeView == null) {
            landScapeView = new RedPocketLandScapeView(context, info);
            landScapeView.setEventListener(this);
        }
        return landScapeView;
    }

    public void handleGiftRain(CheckRedBagEntity.GiftRainNode giftRain) {
        // Requires the vertical icon to exist already, created by getVerticalIcon or
        // changeOrientation, and both ids to be non-empty.
        if (verticalIcon == null || giftRain == null || TextUtils.isEmpty(giftRain.activityId) || TextUtils.isEmpty(giftRain.giftRainGiftId)) {
            return;
        }
        String cacheValue = DanmuSettings.getRedPocket(giftRain.giftRainGiftId);
        // Shown gift ids are stored wrapped in # marks, so the contains check matches whole ids
        // only. Example: stored #a1# blocks a1 but not a, and a new b2 is stored as #a1##b2#.
        if (cacheValue.contains("#" + giftRain.giftRainGiftId + "#")) {
            return;
        }
        if (orientation == 1) {
            // 如果已经展示webview或者icon未添加,不显示dialog,不记录缓存
            if (getDialog().isWebViewShown() || getVerticalIcon().getParent() == null) {
                return;
            }
            // The input is hidden and the gift id recorded only after the checks pass, so a
            // skipped gift can still be shown on a later call.
            RxBus.get().post("hide_input", "");
            // 隐藏底部输入框
            DanmuSettings.setRedPocket(cacheValue + "#" + giftRain.giftRainGiftId + "#");
            getDialog().setGiftId(giftRain.giftRainGiftId);
            // The gift id is set on the dialog before it is dismissed and the icon entry animation
            // starts.
            getDialog().dismiss();
            getVerticalIcon().startEntryAnimation(false);
        } else if (orientation == 2) {
            // Landscape shows the gift only with a host listener, the landscape view not attached
            // and the timing view detached; otherwise nothing is recorded. Orientations other than
            // 1 and 2 are ignored.
            if (listener != null && !getLandScapeView().isAttached() && getTimingView().getParent() == null) {
                RxBus.get().post("hide_input", "");
                DanmuSettings.setRedPocket(cacheValue + "#" + giftRain.giftRainGiftId + "#");
                getLandScapeView().setGiftId(giftRain.giftRainGiftId);
                listener.onDismiss();
            }
        }
    }

    public void changeOrientation(int orientation) {
        // The web view gets the same value; reading the vertical icon here creates it if needed,
        // which also lets handleGiftRain proceed.
        this.orientation = orientation;
        webView.setOriention(orientation);
        if (orientation == 2) {
            // Any value other than 2 counts as portrait for the icon.
            getVerticalIcon().setVisibility(View.INVISIBLE);
        } else {
            getVerticalIcon().setVisibility(View.VISIBLE);
        }
    }

    public void updateIds(String sectionId, String matchId, String prefix) {
        // Empty arguments keep the previous values, so one id can be updated alone.
        if (!TextUtils.isEmpty(sectionId)) {
            this.sectionId = sectionId;
        }
        if (!TextUtils.isEmpty(matchId)) {
            this.matchId = matchId;
        }
        if (!TextUtils.isEmpty(prefix)) {
            this.statPrefix = prefix;
        }
    }

    /**
     * Host callbacks for landscape: onDismiss after a new gift is recorded in handleGiftRain,
     * onShowWebView when sharing toggles in landscape.
     */
    public interface RedPocketCallback {

        void onDismiss();

        void onShowWebView(RedPocketWebView webview);
    }
}
