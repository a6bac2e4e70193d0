/*
 * Mutable static URL strings, each set once when the class loads, from one of four private base
 * constants or from a literal host. USER_GOLD_COUNT_URL copies userGoldCountActiveUrl at that
 * moment. chatServerActiveUrl is built from the constant, not from chatActiveUrl, so reassigning
 * chatActiveUrl leaves it unchanged. Nothing here rebuilds the fields, so changing a host means
 * assigning each field that uses it.
 */
package com.mivaro.sports.modulepublic.config;

/**
 * URLs of the chat room, guessing, props and group-buying services (test environment, placeholder
 * hosts). The room history/sync/info URLs are joined to file names and end with "/"; chatActiveUrl
 * and slPlusActiveUrl take a path starting with "/".
 */
public class SportsServiceUrls {

    /**
     * Compile-time constants, so the derived fields hold finished strings and these bases cannot
     * be changed at run time.
     */
    private static final String CHAT = "http://chat-sit.example/chat-web";
    private static final String GUESS = "http://guess-sit.example/guess-web";
    private static final String GOODS = "http://goods-sit.example/goods-web";
    private static final String VIDEO = "http://video-sit.example/video-web";

    public static String chatActiveUrl = CHAT;
    /** The chat server (CometD), which ChatMessenger connects to. */
    public static String chatServerActiveUrl = CHAT + "/cometd";
    public static String roomHistoryListActiveUrl = CHAT + "/room/history/";
    public static String roomHistorySyncActiveUrl = CHAT + "/room/sync/";
    public static String roomInfoActiveUrl = CHAT + "/room/info/";
    public static String roomSendMsgActiveUrl = CHAT + "/room/sendMsg.do";
    public static String barrageActiveUrl = CHAT + "/barrage/list.do";
    public static String commonConfigActiveUrl = CHAT + "/config/common.do";
    public static String slPlusActiveUrl = "http://livex-sit.example/slplus-web";

    public static String realGuessQuestionActiveUrl = GUESS + "/realGuess/question.do";
    public static String goldGuessDetailActiveUrl = GUESS + "/goldGuess/detail.do";
    public static String goldGuessSubmitActiveUrl = GUESS + "/goldGuess/submit.do";
    public static String goldGuessSendGoldActiveUrl = GUESS + "/goldGuess/sendGold.do";
    public static String goldGuessHallIndexActiveUrl = GUESS + "/goldGuess/hallIndex.do";
    public static String chipInConfigActiveUrl = GUESS + "/goldGuess/chipInConfig.do";
    public static String cmsV2DetailActiveUrl = GUESS + "/goldGuess/cmsV2Detail.do";
    public static String refreshSingleDataActiveUrl = GUESS + "/goldGuess/refreshSingle.do";
    public static String liveMatchRealActiveUrl = GUESS + "/goldGuess/matchReal.do";
    public static String userGoldCountActiveUrl = GUESS + "/gold/userCount.do";
    /**
     * Copies userGoldCountActiveUrl at load time; afterwards the two are independent fields.
     */
    public static String USER_GOLD_COUNT_URL = userGoldCountActiveUrl;
    public static String GOLD_GUESS_HALL_CONFIG_URL = GUESS + "/goldGuess/hallConfig.do";
    public static String sectionMatchPlayersActiveUrl = GUESS + "/section/matchPlayers.do";

    public static String propsListActiveUrl = GOODS + "/props/list.do";
    public static String propsDetailActiveUrl = GOODS + "/props/detail.do";
    public static String userBagActiveUrl = GOODS + "/props/userBag.do";
    public static String getGoodsActiveUrl = GOODS + "/groupBuying/goods.do";
    public static String groupbuyingOrderActiveUrl = GOODS + "/groupBuying/order.do";
    public static String orderListActiveUrl = GOODS + "/groupBuying/orderList.do";
    /**
     * Like slPlusActiveUrl and VIDEO_DETAIL_URL_PREFIX, this uses a literal host outside the four
     * bases.
     */
    public static String ptShareActiveUrl = "http://m-sit.example/page/groupShare.html";

    public static String VIDEO_LIST_ACTIVE_URL = VIDEO + "/rotation/list.do";
    public static String VIDEO_DETAIL_ACTIVE_URL = VIDEO + "/rotation/detail.do";
    /**
     * Ends with "videoId=", so a video id appended to it forms the value of that query parameter.
     */
    public static String VIDEO_DETAIL_URL_PREFIX = "http://m-sit.example?pageType=video&videoId=";
}
