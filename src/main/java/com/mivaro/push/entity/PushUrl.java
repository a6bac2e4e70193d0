/*
 * Holds string constants for in-app navigation, almost all of them deep-link URIs on the
 * pptvsports scheme, plus one https page address and one plain key. Values ending in "?" are
 * prefixes that take query parameters appended after them, values ending in "/" take a path
 * segment, and the rest are complete targets used as they are. The class only defines values and
 * has no state or methods, so editing a string changes what every user of that constant sees.
 */
package com.mivaro.push.entity;

/**
 * 跳转需要的URL常量类
 */
public class PushUrl {
    public static final String REGISTER = "pptvsports://page/my/register";
    public static final String RANKING = "pptvsports://page/ranking/?";
    public static final String H5_ABILITY = "pptvsports://page/active/?";
    public static final String COMMUNITY_VIDEO = "pptvsports://page/videopost/detail/show/?";
    public static final String COMMUNITY = "pptvsports://page/community";
    public static final String COMMUNITY_ANSWER="pptvsports://page/answer";
    public static final String POST_PUBLISH = "pptvsports://page/post/publish";
    public static final String POST_DETAIL = "pptvsports://page/post/show/?";
    /**
     * Ends in "/" rather than "?", so it expects a path segment appended, unlike query-style
     * prefixes such as POST_DETAIL.
     */
    public static final String VIDEO_SHOW = "pptvsports://page/video/show/";
    public static final String HOMEPAGE = "pptvsports://page/my/update";
    public static final String MESSAGE = "pptvsports://page/mymessages";
    public static final String FOLLOWING = "pptvsports://page/my/following";
    /**
     * Like VIDEO_SHOW, ends in "/" and expects a trailing path segment rather than query
     * parameters.
     */
    public static final String SELTEREL = "pptvsports://page/selterel/room/";
    public static final String GOLDENTASK = "pptvsports://page/my/goldtask";
    /**
     * Same path as MY_REDBAG but without the trailing "/?", so this is a complete route while
     * MY_REDBAG is a prefix for parameters; an exact string match on one won't match the other.
     */
    public static final String RED_CASH = "pptvsports://page/my/redcash";
    public static final String CLOUNDCASH = "pptvsports://page/my/cloudcash";
    public static final String CASH_COUPON = "pptvsports://page/my/cashcoupon/?";
    public static final String COUPON = "pptvsports://page/my/coupon";
    /**
     * The only https entry here: a web page address with a fixed packageid=5 query, not an app
     * route.
     */
    public static final String REGISTER_SUCCESS_VIP = "https://vip.example/vip/openMainAlone.html?packageid=5";
    public static final String CLOUD_DIAMOND = "pptvsports://page/my/diamond/?";
    public static final String MY_REDBAG = "pptvsports://page/my/redcash/?";
    public static final String GUESS = "pptvsports://page/my/guess";
    public static final String INFO_REPLY = "pptvsports://page/my/message/inforeply/?";
    public static final String COMMUNITY_REPLY = "pptvsports://page/my/message/communityreply/?";
    public static final String ARTICAL = "pptvsports://page/article/show/?";
    public static final String TEAM_URL = "pptvsports://page/news/team_fanclub/?";
    public static final String PLAYER_URL = "pptvsports://page/news/player/?";
    /**
     * Identical string to URL_PRE_CONTENT_DETAIL, so the two constants are interchangeable and an
     * equality check can't tell which one was meant.
     */
    public static final String DAILY_REPORT_DETAIL = "pptvsports://page/news/detail/?";
    public static final String LIVE_HOT = "pptvsports://page/live/hot";//热点
    public static final String MATCH_DETAIL = "pptvsports://page/live/matchdetail/?";// 赛况直播
    public static final String COMPETIITON_PAGE = "pptvsports://page/live/?";// 赛事页面
    public static final String LIVE_DETAIL = "pptvsports://page/live/detail/?";// 直播详情
    public static final String LIVE_SHOW = "pptvsports://page/live/show/?";// pip播放
    /**
     * Same string as URL_PRE_MIP_VIDEO_MATCH_LIST, so equality checks treat the two as one route.
     */
    public static final String NEWS_VIDEO = "pptvsports://page/news/video/?";// 热点点中视频
    public static final String PICALL_RCOMMENT = "pptvsports://page/news/picallcomment/?";// 推荐点中图片
    public static final String URL_PRE_PRPGRAM = "pptvsports://page/news/program/?";// 节目
    public static final String URL_PRE_CHANNEL = "pptvsports://page/news/?";// 新闻分类
    public static final String URL_PRE_CONTENT_DETAIL = "pptvsports://page/news/detail/?";// 新闻详情

    public static final String GOLDENCOIN = "pptvsports://page/my/goldencoin";// 金币
    public static final String COINGUESS = "pptvsports://page/live/coinguess/?";// 赛况竞猜
    public static final String LIVE_QUIZ_HALL = "pptvsports://page/live/coinguesscenter"; //直播间竞猜大厅
    public static final String SCANER_ROUTE = "pptvsports://page/scanner";//扫码
    public static final String USER_PROFILE_MODIFY = "pptvsports://page/my/myinformation"; //个人资料修改
    /**
     * The "?" follows "show" with no slash, so appended parameters give .../column/list/show?a=1.
     */
    public static final String COLUMN_POST_LIST = "pptvsports://page/detail/column/list/show?";//专栏推荐的动态列表
    public static final String MEMBER_CENTER = "pptvsports://page/my/membercenter/?";//会员中心跳转
    public static final String MEMBER_PAY = "pptvsports://page/my/memberpay/?";//会员支付充值页
    /**
     * Not a route: a plain identifier without any scheme, unlike every other constant in this
     * class.
     */
    public static final String PUSH_SETTING_TIME = "push_setting_time";//保存设置信息完成的时间

    public static final String HOME_PAGE = "pptvsports://page/home";//首页
    public static final String MY_HOMEPAGE = "pptvsports://page/my/homepage/?";//我的首页
    public static final String RESERVE = "pptvsports://page/my/reserve";//我的预约
    public static final String START_NEWS = "pptvsports://page/transfer/main?";
    public static final String OPEN_WEBVIEW = "pptvsports://page/webview/?";//push普通链接

    /**
     * Ends in "/", so a search term is added as a path segment rather than as a query parameter.
     */
    public static final String URL_INFO_SEARCH = "pptvsports://page/search/result/";//资讯搜索
    public static final String URL_PRE_CONTENT_PICS = "pptvsports://page/news/atlas/?";//Content_Pic
    public static final String URL_PRE_SUBJECT = "pptvsports://page/news/subject/?";//subject
    public static final String URL_PRE_MIP_VIDEO_MATCH_LIST = "pptvsports://page/news/video/?";
    public static final String URL_PRE_MIP_VIDEOS_GRID_LIST = "pptvsports://page/news/list/?";// 视频列表

    public static final String GAME_CENTER = "pptvsports://page/game/center"; //game/center 游戏中心
    public static final String MY_GAME = "pptvsports://page/my/game/?";//游戏竞猜
    public static final String URL_FOCUS_CUSTOM = "pptvsports://page/news/favorite";//关注定制

    public static final String URL_CUSTOM_CHANNEL = "pptvsports://page/news/channel";//频道定制
    public static final String ACTIVITY_LIST = "pptvsports://page/activity/list/show";//活动列表

    public static final String MY_ORDER_PUSH = "pptvsports://page/my/order";//我的订单

    public static final String FEEDBACK = "pptvsports://page/my/feedback";//意见反馈

    public static final String FANCLUB = "pptvsports://page/fanclub/?";
    public static final String PLAYERS = "pptvsports://page/dataChannel/players/?";
    public static final String SCHEDULE = "pptvsports://page/dataChannel/schedule/?";
    public static final String DATA_TEAMS = "pptvsports://page/dataChannel/teams/?";
    public static final String FANCLUB_LIST = "pptvsports://page/fanclub_list";

    public static final String COLUMN_LIST = "pptvsports://page/column/list/show";
    public static final String THEME_LIST = "pptvsports://page/theme/list/show";
    public static final String INFO_THEME = "pptvsports://page/news/theme/?";

    /**
     * Uses host pageB instead of page, as does URL_PRE_WORLDCUP_TAB.
     */
    public static final String URL_PRE_WORLDCUP = "pptvsports://pageB/home";
    public static final String URL_PRE_WORLDCUP_TAB = "pptvsports://pageB/news/?";
    public static final String CSOREBOARD = "pptvsports://page/dataChannel/scoreboard/?";
    public static final String WORLD_CUP_SCORE_BOARD = "pptvsports://page/dataChannel/worldCupScoreboard/?";

    public static final String MY_FAVOURITE = "pptvsports://page/my/favorite";//我的收藏

    public static final String MY_PUBLISH = "pptvsports://page/my/mypublish";//我的发布

    public static final String TEAM_LIST = "pptvsports://page/team_list/?";
    //我的足迹
    public static final String PLAY_RECORD =   "pptvsports://page/my/playrecord";

    public static final String TRUST_LOGIN = "pptvsports://page/trustlogin";// 信任登录页面
}
