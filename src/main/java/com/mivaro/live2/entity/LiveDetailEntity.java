/*
 * Live detail response for one match: page style and status strings, server time and countdown,
 * and many optional blocks that switch features on or off, mostly through String showFlag fields.
 * The nested config types are static and Serializable so the whole object can go through Java
 * serialization; every non-null object it references must be Serializable too. Several chat fields
 * start non-null, while most other references start null.
 */
package com.mivaro.live2.entity;

import com.mivaro.live.entity.ActGoldenGuessEntity;
import com.mivaro.live.entity.InteractRedBagEntity;
import com.mivaro.live.entity.MatchDataEntity;
import com.mivaro.live.entity.livedetial.ActGuessData;
import com.mivaro.live.entity.livedetial.MatchSupportData;
import com.mivaro.live.entity.livedetial.SectionInfoBean;

import java.io.Serializable;
import java.util.List;

public class LiveDetailEntity implements Serializable {
    /**
     * Fixed at 1, so a serialized copy stays readable after compatible field changes; an
     * incompatible change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    public String type; // 直播样式
    public String stateChangeSec; // 当用户停留页面时，状态变更触发时间；0 表示立即切换
    public String matchStatus;//场次状态
    public String liveFlag;//展示控制类的字段
    /**
     * Starts as an empty string rather than null, so callers can test isEmpty without a null check
     * unless parsing stores null.
     */
    public String utc_time = ""; // 播放倒计时
    /**
     * Starts at 0, so an unfilled value cannot be told apart from a real zero.
     */
    public long timestamp = 0; // 服务器时间戳
    public ConfigDataBean configData;//配置信息入口

    public ActGoldenGuessEntity actGoldGuessData;//足彩
    public ActGuessData actGuessData;//服务端控制的赛事竞猜入口
    public LiveChatEntity chat;//添加直播聊天配置信息
    public SpreadData spreadData;//传播数据配置
    public ActRealGuessData actRealGuessData;//实时竞猜入口配置
    public PromotionData promotionData;//直播类型配置（app参加，会员无限制免费看等等）
    public ActData actData;  //活动开关
    public InteractRedBagEntity actGiftData;//互动送礼数据
    public MatchDataEntity matchData;//运营数据
    public SectionInfoBean sectionInfo;//直播配置信息，如标题、资源等数据
    public MatchSupportData matchSupportData;//直播场次当前所有支持信息

    /**
     * Groups activity switches, each with a showFlag and a requestUrl; the sample shows showFlag
     * both as a string and as a number.
     */
    public static class ActData implements Serializable {
        /**
         * treasureTask : {"showFlag":"1","requestUrl":""}
         * mvpGuess : {"showFlag":0,"requestUrl":""}
         * guessStar : {"showFlag":0,"requestUrl":""}
         * giftRain : {"showFlag":"1","requestUrl":""}
         */

        public TreasureTask treasureTask;
        public MVPGuess mvpGuess;
        public GuessStar guessStar;
        public GiftRainData giftRain;

    }

    public static class TreasureTask implements Serializable {
        /**
         * showFlag : 1
         * requestUrl :
         */

        public String showFlag;
        public String requestUrl;
        /**
         * Optional icon and name for the treasure task; null until set.
         */
        public TreasureInfo treasureInfo;
    }

    public static class TreasureInfo implements Serializable {
        public String icon;
        public String name;

    }

    public static class MVPGuess implements Serializable{

        /**
         * showFlag : 0
         * requestUrl :
         */

        public String showFlag;
        public String requestUrl;
    }

    public static class GuessStar implements Serializable{

        /**
         * showFlag : 0
         * requestUrl :
         */

        public String showFlag;
        public String requestUrl;
    }

    public static class GiftRainData implements Serializable{

        /**
         * showFlag : 1
         * requestUrl :
         */

        public String showFlag;
        public String requestUrl;
    }

    public static class PromotionData implements Serializable{

        /**
         * 直播类型配置（app参加，会员无限制免费看等等）
         */

        public Vip vip;

    }

    public static class Vip implements Serializable {

        public String showFlag;
        public String vipLink;
        public String vipDesc;
        public String showUser;
    }


    public static class SpreadData implements Serializable {

        /**
         * Typed by the nested class named showFlag, which carries its own showFlag string and a
         * cmntId.
         */
        public showFlag qualityScore; //评分控制
        public StarShow starShow;
        public Illustrate illustrate;

        public NewsInfo newsInfo;

    }

    public static class NewsInfo implements Serializable {

        /**
         * Each LabelId pairs a type string with an id string.
         */
        public List<LabelId> labelIds;
        public String requestUrl;
        public String showFlag;

    }

    public static class LabelId implements Serializable {

        public String type;
        public String id;
    }

    public static class StarShow implements Serializable{
        public String showFlag;
        public List<Star> list;
    }

    public static class Star implements Serializable{
        public String name;
        public String avatar;
        public String slogan;
    }

    public static class Illustrate implements Serializable{
        public String showFlag;
        public IllustrateChannel channel;

    }

    public static class IllustrateChannel implements Serializable{
        public String startTime;
        public String endTime;
        public String channelId;

    }

    //评分维度
    public static class showFlag implements Serializable {


        /**
         * Has the same name as its class; inside this type, the field showFlag and the type
         * showFlag are told apart by context.
         */
        public String showFlag;
        public String cmntId;

    }
    public static class RealGuessData implements Serializable{
        public String newPlayFlag;
        public String realGuessUrl;
        public String goldGuessRuleUrl;
    }

    public static class ActRealGuessData implements Serializable{
        public String showFlag;
        /**
         * Nested RealGuessData holding the guess url, the rule url and a new-play flag; it starts
         * null.
         */
        public RealGuessData data;

    }

    public static class LiveChatEntity implements Serializable{
        public String commentFlag = "";// 是否展示聊天室入口: 1-展示,0-不展示
        /**
         * Created eagerly, so chat.liveRoom and chat.liveRoom.onlines are non-null on a new
         * LiveChatEntity; channels inside it still starts null.
         */
        public LiveRoom liveRoom = new LiveRoom(); // 聊天室配置接口
        public String contentId = ""; // 微视频id
        public String contentType = ""; // 微视频类型
        public String showFlag = ""; // 微视频入口是否展示
        /**
         * Unlike the other fields here, topic starts null.
         */
        public Topic topic;
    }

    public static class LiveRoom implements Serializable {
        public String endTime = "";  // 直播结束时间戳: '1804061169'
        public String startTime = "";// 直播开始时间戳: '1804061169'
        public String group = "";// 聊天室组id，sim服务端聊天室
        /**
         * Starts null, unlike the other LiveRoom fields, so check it before iterating.
         */
        public List<Channel> channels;// 频道
        /**
         * Pairs a display string with an int count, which default to empty and 0.
         */
        public OnLines onlines = new OnLines(); // 聊天室在线人数
    }

    public static class  OnLines implements Serializable {
        public String string = "";
        public int value = 0;
    }

    public static class Channel implements Serializable {
        public String channel = ""; // 频道 id
        public String type = ""; // 频道类型,聊天室默认是 chatroom
        /**
         * An int with a default of 0, so a channel with no status reads as offline per the
         * comment.
         */
        public int status = 0; // 频道状态,0:离线,1:在线
    }

    public static class Topic implements Serializable {
        public String showFlag;
        public String requestUrl;// 已经加签名，且 deviceType 为 1 的话点赞接口
    }

}
