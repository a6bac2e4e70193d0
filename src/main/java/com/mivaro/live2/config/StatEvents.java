/*
 * Analytics names paired with numeric ID strings for live-room actions: landscape quiz clicks, tab
 * visits, live-stage views, card buttons, sharing, wrong-card choices, next-preview booking and
 * quitting a quiz.
 */
package com.mivaro.live2.config;

public class StatEvents {
    /*横屏答题点击*/
    public static final String LANDSCAPE_QUIZ_CLICK_ID = "20000299";
    /**
     * Each _EVENT string is the readable name for the _ID with the same prefix, so rename or
     * renumber both together.
     */
    public static final String LANDSCAPE_QUIZ_CLICK_EVENT = "横屏答题点击";
    /*横屏答题关闭点击*/
    public static final String LANDSCAPE_QUIZ_CLOSE_ID = "20000300";
    public static final String LANDSCAPE_QUIZ_CLOSE_EVENT = "横屏答题关闭点击";
    /*大猜神tab次数*/
    public static final String GREAT_GOD_TAB_ID = "20000301";
    public static final String GREAT_GOD_TAB_EVENT = "大猜神tab次数";
    /*大家聊tab次数*/
    public static final String CHAT_TAB_ID = "20000303";
    public static final String CHAT_TAB_EVENT = "大家聊tab次数";
    /**
     * These three live-stage events have names only, with no matching ID constant.
     */
    public static final String BEFORE_LIVE_EVENT = "直播模块-大猜神直播详情页—直播前";
    public static final String ONGOING_LIVE_EVENT = "直播模块-大猜神直播详情页—直播中";
    public static final String AFTER_LIVE_EVENT = "直播模块-大猜神直播详情页—直播后";

    /**
     * From here on each pair declares the event name before its ID.
     */
    public static final String LOGIN_GET_CARD_EVENT = "登录得卡按钮";
    public static final String LOGIN_GET_CARD_ID = "20000286";

    public static final String ENTER_INVITE_CODE_EVENT = "输入邀请码";
    public static final String ENTER_INVITE_CODE_ID = "20000287";

    public static final String INVITE_FRIEND_CARD_EVENT = "邀请好友得卡";
    public static final String INVITE_FRIEND_CARD_ID = "20000288";

    public static final String SHARE_MOMENTS_EVENT = "分享朋友圈";
    public static final String SHARE_MOMENTS_ID = "20000289";

    public static final String SHARE_FRIEND_EVENT = "分享好友";
    public static final String SHARE_FRIEND_ID = "20000290";

    public static final String SHARE_WEIBO_EVENT = "分享微博";
    public static final String SHARE_WEIBO_ID = "20000291";

    public static final String WRONG_CARD_ICON_EVENT = "消错卡icon点击";
    public static final String WRONG_CARD_ICON_ID = "20000292";

    public static final String WRONG_CARD_USE_EVENT = "消错卡使用点击";
    public static final String WRONG_CARD_USE_ID = "20000293";

    public static final String WRONG_CARD_SKIP_EVENT = "消错卡不使用点击";
    public static final String WRONG_CARD_SKIP_ID = "20000294";

    public static final String NEXT_PREVIEW_BOOK_EVENT = "下期预告立即前往预约";
    public static final String NEXT_PREVIEW_BOOK_ID = "20000297";

    public static final String QUIT_QUIZ_EVENT = "退出猜题点击";
    public static final String QUIT_QUIZ_ID = "20000298";

    /**
     * This event has no matching ID constant.
     */
    public static final String CONTINUE_QUIZ_EVENT = "继续猜题点击";

}
