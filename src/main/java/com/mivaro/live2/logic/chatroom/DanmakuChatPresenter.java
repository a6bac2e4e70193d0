/*
 * Shows chat messages as scrolling danmaku on a DanmakuView. createView builds the view once, and
 * initDanmaku configures its DanmakuContext from the saved DanmuSettings; drawing starts when the
 * parser reports prepared. Messages reach the screen only through addMessage, directly or via
 * setMessages draining pendingMessages. They are shown only when mode is 2 (set by setCount),
 * enabled is true (set by setLoading) and visible is true. The MsgListView methods drive the
 * display: init resumes, scrollToBottom shows, refresh hides, release clears and pauses, and
 * loadMore frees the view so that a later createView builds a new one.
 */
package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live2.config.DanmuSettings;
import com.mivaro.live2.entity.model.MsgContent;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.entity.model.PropInfo;
import com.mivaro.live2.logic.chatapi.MsgListView;
import com.mivaro.live2.utils.ChatTextUtils;
import com.mivaro.live2.view.RichTextSpan.RoundRectDanmakuStyle;
import com.mivaro.sports.modulepublic.utils.EmotionUtils;
import com.mivaro.sports.modulepublic.utils.VerticalCenterImageSpan;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuChatPresenter implements MsgListView {

    private Context context;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private DrawHandler.Callback callback;
    private BaseDanmakuParser parser;
    private RoundRectDanmakuStyle richTextStyle;

    /**
     * Written by setLoading and reported by isEmpty; it must be true for any message to be shown.
     */
    private boolean enabled = false;
    /**
     * Display mode from setCount. Only 2 lets messages through, and 1 also empties
     * pendingMessages.
     */
    private int mode = 1;

    /**
     * Set by init and scrollToBottom, and cleared by refresh, release and loadMore; every add path
     * checks it first.
     */
    private boolean visible;
    /**
     * Set by init when a view exists and cleared by release; isAtBottom reports it.
     */
    private boolean drawing;

    // messages waiting to be shown as danmaku
    LinkedList<MsgEntity> pendingMessages = new LinkedList<>();

    /**
     * Pixel sizes computed once. textSize goes to each danmaku and to its emotion and VIP spans,
     * strokeWidth becomes each danmaku's padding, and lineSpacing becomes the context's danmaku
     * margin.
     */
    private int textSize = DensityUtils.sp2px(17);
    private int strokeWidth = DensityUtils.dip2px(2);
    private int lineSpacing = DensityUtils.dip2px(5);

    @Override
    public View createView(Context context, ViewGroup parent) {
        // The context is stored before initDanmaku, which reads DanmuSettings through it. The view
        // is rebuilt only when it is null: on the first call or after loadMore.
        this.context = context;

        if (danmakuView == null) {
            danmakuView = new DanmakuView(this.context);
            initDanmaku();
        }

        return danmakuView;
    }

    public void initDanmaku() {
        // The context is created first because every setter below returns early while it is null.
        danmakuContext = DanmakuContext.create();

        callback = new DanmakuCallback();

        richTextStyle = new RoundRectDanmakuStyle();
        // Overlap prevention here, like the line limit, is keyed by type 1, the only type that
        // createDanmaku is asked for in this class.
        danmakuContext.setDanmakuStyle(1, new float[]{DensityUtils.dip2px(1)}).setDuplicateMergingEnabled(false)
                        .setSpecialDanmakuVisibility(false).setDanmakuMargin(lineSpacing)
                        .setCacheStuffer(richTextStyle, null)
                        .preventOverlapping(buildFlagMap(true));
        // The settings pass through with offsets. Line count + 1 goes to setMaxOnScreen, and the
        // speed value goes to setDensity, which sets the scroll speed factor. Size + 13 goes to
        // setScrollSpeed, which sets the text scale, so a size setting of 4 gives 17 and a scale
        // of 1.0. Alpha + 20 goes to setOpacity.
        setMaxOnScreen(DanmuSettings.getDanmuLine(context) + 1);

        setDensity(DanmuSettings.getDanmuSpeed(context));
        setScrollSpeed(DanmuSettings.getDanmuSize(context) + 13);
        setOpacity(DanmuSettings.getDanmuAlpha(context) + 20);

        danmakuView.setCallback(callback);
        // The parser yields an empty Danmakus, so nothing is preloaded and only danmaku added live
        // appear.
        parser = createParser(null);
        danmakuView.enableDanmakuDrawingCache(true);
        // Runs last, so the view starts with the finished configuration; when preparation
        // finishes, DanmakuCallback.prepared calls start.
        danmakuView.prepare(parser, danmakuContext);
    }

    /**
     * Does nothing before createView or after loadMore. Otherwise it shows the view, resumes
     * drawing from time 0 and marks the presenter visible and drawing.
     */
    @Override
    public void init() {
        if (null != danmakuView) {
            danmakuView.showAndResumeDrawTask(0L);
            drawing = true;
            visible = true;
        }
    }

    /**
     * Needs a live danmakuView, so call it only between createView and loadMore. Unlike loadMore
     * it keeps the view, so init can resume it later; queued and on-screen danmaku are discarded
     * either way.
     */
    @Override
    public void release() {
        visible = false;
        pendingMessages.clear();
        danmakuView.clearDanmakusOnScreen();
        danmakuView.removeAllLiveDanmakus();
        danmakuView.hideAndPauseDrawTask();
        drawing = false;
    }

    /**
     * Only shows the view and sets visible; the drawing flag is left as it is.
     */
    @Override
    public void scrollToBottom() {
        danmakuView.show();
        visible = true;
    }

    /**
     * Hides the view and clears visible, which makes every add path return early until the view is
     * shown again.
     */
    @Override
    public void refresh() {
        danmakuView.hide();
        visible = false;
    }

    /**
     * isAtBottom reports drawing and isRefreshing reports visible; neither reflects any list
     * position.
     */
    @Override
    public boolean isAtBottom() {
        return drawing;
    }

    @Override
    public boolean isRefreshing() {
        return visible;
    }

    /**
     * Releases the DanmakuView and drops it, so a later createView builds and configures a new
     * one; drawing is not reset here.
     */
    @Override
    public void loadMore() {
        visible = false;
        pendingMessages.clear();
        if (null != danmakuView) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * Highlighted style: two spaces, the VIP label, the text with emotion spans, then two spaces.
     * It is scheduled 1000 ms after the view's current time, 200 ms sooner than addOtherDanmaku.
     * It returns silently when the view is hidden, before createView, after loadMore, or for null
     * or empty text.
     */
    public void addSenderDanmaku(String text, boolean isOwnerMsg) {
        if (!visible || context == null || danmakuView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) { return; }

        BaseDanmaku danmaku;
        // createDanmaku can return null, so the item is filled in only on success.
        danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);

        if (danmaku != null) {
            danmaku.textSize = textSize;
            danmaku.text = ChatTextUtils.createDanmuVipLabel(context, textSize).insert(0, "  ").append
                            (EmotionUtils.createAltSpannable(context, textSize, text)).append("  ");
            danmaku.isLive = true;
            danmaku.setTime(danmakuView.getCurrentTime() + 1000L);
            danmaku.tag = "1";
            danmaku.padding = strokeWidth;
            danmaku.textShadowColor = Color.BLACK;
            danmaku.textColor = 0xffffd475;
            // Only the viewer's own messages get priority 1; others keep the default.
            if (isOwnerMsg) {
                danmaku.priority = 1;
            }
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Plain style: the text with emotion spans, padded by two spaces on each side and scheduled
     * 1200 ms after the view's current time. It has the same early returns as addSenderDanmaku.
     */
    public void addOtherDanmaku(String text, boolean isOwnerMsg) {
        if (!visible || context == null || danmakuView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) { return; }

        BaseDanmaku danmaku;
        danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku != null) {
            danmaku.textSize = textSize;
            danmaku.isLive = true;
            danmaku.setTime(danmakuView.getCurrentTime() + 1200L);
            danmaku.textShadowColor = Color.BLACK;
            danmaku.padding = strokeWidth;
            // Here the tag is set only for the viewer's own messages, to "0"; other messages get
            // no tag.
            if (isOwnerMsg) {
                danmaku.tag = "0";
                danmaku.priority = 1;
            }
            danmaku.text = EmotionUtils.createAltSpannable(context, textSize, text).insert(0, "  ")
                            .append("  ");
            danmaku.textColor = -1;
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Does nothing unless mode is 2, enabled is true and visible is true. Accepted messages are
     * queued, then drained in order while visible stays true. Each one goes through addMessage,
     * which repeats the checks. Messages left in the queue are dropped by setCount(1), release or
     * loadMore.
     */
    @Override
    public void setMessages(List<MsgEntity> messages) {
        if (mode == 2 && enabled && visible) {
            pendingMessages.addAll(messages);
            while (visible && pendingMessages.peek() != null) {
                addMessage(pendingMessages.poll(), false);
            }
        }
    }

    /**
     * Any value other than 2 stops display, and 1 also discards queued messages.
     */
    @Override
    public void setCount(int count) {
        mode = count;
        if (count == 1) {
            if (null != pendingMessages) {
                pendingMessages.clear();
            }
        }
    }

    /**
     * Sender and chat must be present. Sender roles "4" and "5" are skipped, and only "text" or
     * "topic" content is used, with its value cast to String. A message counts as the viewer's own
     * when the user is logged in and the usernames match. Sender flag "1" picks the highlighted
     * addSenderDanmaku, and anything else picks addOtherDanmaku. For example, a logged-in viewer's
     * own text with flag "1" becomes addSenderDanmaku(text, true).
     */
    @Override
    public void addMessage(MsgEntity message, boolean scrollToBottom) {
        if (mode == 2 && enabled && visible) {
            if (message.sender != null && message.chat != null && !"5".equals(message.sender.role)
                            && !"4".equals(message.sender.role)) {
                //只处理弹幕类型的文字消息
                MsgContent content = message.chat.content;
                if ("text".equals(content.type) || "topic".equals(content.type)) {
                    if (PPUserAccessManager.isLogin() && TextUtils.equals(message.sender.username,
                                    PPUserAccessManager.getUser().getName())) {
                        //自己
                        if (TextUtils.equals(message.sender.flag, "1")) {
                            addSenderDanmaku((String) content.value, true);
                        } else {
                            addOtherDanmaku((String) content.value, true);
                        }
                    } else {
                        //别人
                        if (TextUtils.equals(message.sender.flag, "1")) {
                            addSenderDanmaku((String) content.value, false);
                        } else {
                            addOtherDanmaku((String) content.value, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds "nickname:", then a recipient phrase, then "nameXcount". prop.to "1" names the home
     * team, "2" the guest team, and anything else uses the generic phrase. For example, to "2",
     * propName "Rose" and count 3 give the nickname, ":  赠送给", the guest team name, then "RoseX3".
     * The PropInfo cast happens before the try, so only failures inside the try, such as a null
     * prop, turn into a null return.
     */
    public SpannableStringBuilder buildGiftText(MsgEntity msgEntity) {
        SpannableStringBuilder giftBuilder;
        giftBuilder = new SpannableStringBuilder(ChatTextUtils.getDisplayNickname(msgEntity.sender)
                        + ":");

        MsgContent msgContent = msgEntity.chat.content;

        PropInfo prop = (PropInfo) msgContent.value;
        try {
            if (TextUtils.equals(prop.to, "1")) {
                giftBuilder.append("  " + "赠送给" + msgEntity.sender.homeTeamName);
            } else if (TextUtils.equals(prop.to, "2")) {
                giftBuilder.append("  " + "赠送给" + msgEntity.sender.guestTeamName);
            } else {
                giftBuilder.append("  " + "赠送出");
            }
            giftBuilder.append("" + prop.propName + "X" + prop.count);
        } catch (Exception e) {
            giftBuilder = null;
        }
        return giftBuilder;
    }

    @Override
    public boolean isEmpty() {
        return enabled;
    }

    /**
     * Turns danmaku output on or off; while it is false, addMessage and setMessages ignore
     * everything.
     */
    @Override
    public void setLoading(boolean loading) {
        enabled = loading;
    }

    /**
     * Only prepared does anything: it starts the view once DanmakuView.prepare finishes; timer,
     * finish and shown events are ignored.
     */
    private class DanmakuCallback implements DrawHandler.Callback {

        @Override
        public void updateTimer(DanmakuTimer timer) {

        }

        @Override
        public void drawingFinished() {

        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {

        }

        @Override
        public void prepared() {
            danmakuView.start();
        }
    }

    /**
     * Scales text by speed / 17, so 17 keeps the base size and 34 doubles it. It is ignored until
     * initDanmaku has created the context.
     */
    public void setScrollSpeed(int speed) {
        if (null == danmakuContext) {
            return;
        }

        danmakuContext.setScaleTextSize((float)(1.0 * speed / 17));
    }

    /**
     * Sets the scroll speed factor to (100 - density) / 60: 40 gives 1.0, 70 gives 0.5 and 100
     * gives 0.
     */
    public void setDensity(int density) {
        if (null == danmakuContext) {
            return;
        }

        danmakuContext.setScrollSpeedFactor((float)((100.0 - density) / 60));
    }

    /**
     * Divides by 100 to get a factor, e.g. 50 gives 0.5 and a span alpha of 127 (255 × 0.5,
     * truncated). The span alpha is a static field, so it affects image spans everywhere and is
     * written even before the context or style exists.
     */
    public void setOpacity(int alpha) {
        float fAlpha = (float)(1.0 * alpha / 100);
        VerticalCenterImageSpan.alpha = (int)(255 * fAlpha);
        if (null != danmakuContext) {
            danmakuContext.setDanmakuTransparency(fAlpha);
        }

        if (richTextStyle != null) {
            richTextStyle.setAlpha(fAlpha);
        }
    }

    /**
     * Limits type-1 danmaku to maxLine lines; it is ignored before the context exists.
     */
    public void setMaxOnScreen(int maxLine) {
        if (null == danmakuContext) {
            return;
        }

        danmakuContext.setMaximumLines(buildMaxLinesMap(maxLine));
    }

    /**
     * A one-entry map keyed by danmaku type 1, the only type this class creates.
     */
    public Map<Integer, Integer> buildMaxLinesMap(int value) {
        Map<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, value);
        return maxLinesPair;
    }

    /**
     * The same single-key shape for boolean flags, used here for overlap prevention.
     */
    public static Map<Integer, Boolean> buildFlagMap(boolean value) {
        Map<Integer, Boolean> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, value);
        return maxLinesPair;
    }

    /**
     * The stream argument is ignored; every parser produces a new empty Danmakus, since all
     * content is added live.
     */
    public static BaseDanmakuParser createParser(InputStream stream) {

        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return createDanmakus();
            }

            protected Danmakus createDanmakus() {
                return new Danmakus();
            }
        };
    }
}
