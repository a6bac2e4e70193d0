/*
 * Static helpers that read a live detail's list of sections (its lives) to answer per-section
 * questions: started, ended, free, paid ids and commentators. They also build titles, scheme URLs
 * and player models from that data. Section lookups match on sectionId, and the first match wins.
 * Time checks compare ServerClock's server time with the parsed start or end time. mergeGoodsInfo
 * folds a goods response into pay and group lists owned by the caller. getDeviceUuid prefers the
 * device id, then a UUID kept in preferences. The class has no fields of its own.
 */
package com.mivaro.live2.utils;

import android.text.TextUtils;

import com.pp.sports.utils.AppInfo;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.PreferenceStore;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.api.model.epg.EpgVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.mivaro.live.entity.Commentatorable;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.entity.RePlaySectionEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.entity.BatchGetGoodsEntity;
import com.mivaro.live2.entity.GoodsListEntity;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.PropertyListEntity;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 直播小场工具类
 */
public class LiveSectionUtils {
    /**
     * 小场是否结束直播
     *
     * @param id     小场id
     * @param detail 直播详情
     * @return 是否结束
     */
    public static boolean isSectionEnded(String id, LiveDetailEntity detail) {
        // True only once server time is past the matching section's end time. A null detail, empty
        // lives or an unknown id give false. Example: an end time parsing to 1000 ms and a server
        // time of 1001 give true.
        if (null != detail && null != detail.sectionInfo) {
            List<LiveEntity> lives = detail.sectionInfo.getLives();
            if (!CollectionUtils.isCollectionEmpty(lives)) {
                for (LiveEntity live : lives) {
                    if (TextUtils.equals(id, live.sectionId)) {
                        return ServerClock.getInstance().getServerTime()
                                > DateUtils.parseDate(live.endTime).getTime();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 小场是否免费
     *
     * @param id     小场id
     * @param detail 直播详情
     * @return 是否免费
     */
    public static boolean isSectionFree(String id, LiveDetailEntity detail) {
        if (null != detail && null != detail.sectionInfo) {
            List<LiveEntity> lives = detail.sectionInfo.getLives();
            if (!CollectionUtils.isCollectionEmpty(lives)) {
                for (LiveEntity live : lives) {
                    if (TextUtils.equals(id, live.sectionId)) {
                        // Free means the section's isPay() is false.
                        return !live.isPay();
                    }
                }
            }
        }
        // An unknown section counts as free, unlike isSectionEnded and isSectionNotStarted, which
        // default to false.
        return true;
    }

    /**
     * 是否未开始
     *
     * @param id     小场id
     * @param detail 直播详情
     * @return 是否未开始
     */
    public static boolean isSectionNotStarted(String id, LiveDetailEntity detail) {
        if (null != detail && null != detail.sectionInfo) {
            List<LiveEntity> lives = detail.sectionInfo.getLives();
            if (!CollectionUtils.isCollectionEmpty(lives)) {
                for (LiveEntity live : lives) {
                    if (TextUtils.equals(id, live.sectionId)) {
                        // The comparison is strict, so a section whose start time equals the
                        // server time counts as started.
                        return ServerClock.getInstance().getServerTime()
                                < DateUtils.parseDate(live.startTime).getTime();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取 MM月dd日 HH:mm 格式时间
     *
     * @param startTime 开始时间字符串
     * @return 自定义格式时间
     */
    public static String formatStartTime(String startTime) {
        String result = "";
        try {
            // The pattern puts the literal 月 and 日 characters between the fields. A new formatter
            // is built on each call, so no SimpleDateFormat instance is shared.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            // An empty or unparsable start time leaves the result "". Any throwable is swallowed,
            // so callers always get a non-null string.
            result = TextUtils.isEmpty(startTime) ? "" : simpleDateFormat.format(DateUtils.parseDate(startTime));
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 获取播放类型
     *
     * @param detail 直播详情，根据内容判断直播类型
     * @return 直播类型
     */
    public static int getPlayType(LiveDetailEntity detail) {
        if (detail == null) {
            return -1;
        }

        // 类型1：0；类型2且有视频源类型为4的外链：1；其他：2；无内容：-1
        if ("1".equals(detail.type)) {
            return 0;
        }

        if ("2".equals(detail.type)) {

            // A type "2" detail with no outlinks falls to 2. Null links are skipped, and the first
            // link with source type "4" gives 1. Types other than "1" and "2" also reach the final
            // return 2.
            if (detail.sectionInfo == null || CollectionUtils.isCollectionEmpty(detail.sectionInfo.outLinks)) {
                return 2;
            }

            for (SectionInfoBean.VideoOutLink VideoOutLink : detail.sectionInfo.outLinks) {
                if (VideoOutLink != null) {
                    if ("4".equals(VideoOutLink.videoSourceType)) {
                        return 1;
                    }
                }
            }

        }
        return 2;
    }

    /**
     * 构建scheme
     *
     * @param detail 直播详情，根据内容构建Scheme
     * @return Scheme
     */
    public static String buildSchemeUrl(LiveDetailEntity detail) {
        if (detail == null || detail.sectionInfo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        if ("1".equals(detail.type)) {
            // 单场
            builder.append("acme://page/live/detail/?");
            builder.append("section_id=");
            builder.append(detail.sectionInfo.id);
        } else if ("2".equals(detail.type)) {
            // 多场
            builder.append("acme://page/live/matchdetail/?");
            builder.append("match_id=");
            builder.append(detail.sectionInfo.sdspMatchId);
        }

        return builder.toString();
    }

    /**
     * 获取所有付费小场的id，以逗号分隔
     */
    public static String getPaySectionIds(LiveDetailEntity detail) {
        StringBuilder res = new StringBuilder();

        if (detail == null || detail.sectionInfo == null || detail.sectionInfo.getLives() == null) {
            return res.toString();
        }
        // Separator placement depends on the index, not on how many paid items have been seen. A
        // comma can therefore trail, and it is trimmed below. Trace of [A paid, B free, C paid]:
        // "A," then "A,C". Trace of [A paid, B paid, C free]: "A,B,", which is trimmed to "A,B". A
        // single paid middle item B gives "B," and then "B".
        for (int i = 0; i < detail.sectionInfo.getLives().size(); i++) {
            if (detail.sectionInfo.getLives().get(i).isPay()) {
                if (i == 0) {
                    // 第一项的时候
                    res.append(detail.sectionInfo.getLives().get(i).sectionId);
                    if (detail.sectionInfo.getLives().size() > 1) {
                        res.append(",");
                    }
                } else if (i == detail.sectionInfo.getLives().size() - 1) {
                    // 最后一项的时候
                    res.append(detail.sectionInfo.getLives().get(i).sectionId);
                } else {
                    // 中间项的时候
                    res.append(detail.sectionInfo.getLives().get(i).sectionId).append(",");
                }
            }
        }

        String pids = res.toString();
        // At most one trailing comma is removed. That is enough because only the last appended id
        // can carry one.
        if (!TextUtils.isEmpty(pids) && pids.endsWith(",")) {
            pids = pids.substring(0, pids.length() - 1);
        }

        return pids;
    }

    /**
     * 是否全部为付费小场
     */
    public static boolean isAllPay(LiveDetailEntity detail) {
        // A null list gives false. An empty list skips the loop and gives true.
        if (detail == null || detail.sectionInfo == null || detail.sectionInfo.getLives() == null) {
            return false;
        }

        for (int i = 0; i < detail.sectionInfo.getLives().size(); i++) {
            if (!detail.sectionInfo.getLives().get(i).isPay()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 是否全部失效
     */
    public static boolean isAllInvalid(List<ListValidEntity.ContentBean> contentBeans) {
        // An empty or null list gives false. Null entries count as invalid, so [null, invalid]
        // gives true.
        if (CollectionUtils.isCollectionEmpty(contentBeans)) {
            return false;
        }

        for (int i = 0; i < contentBeans.size(); i++) {
            if (contentBeans.get(i) != null && contentBeans.get(i).valid) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取第一个付费小场的Id
     */
    public static String getFirstPaySectionId(LiveDetailEntity detail) {
        // Null entries are skipped. "" means no section is paid, or the detail has no lives.
        if (detail != null && detail.sectionInfo != null && detail.sectionInfo.getLives() != null) {
            for (int i = 0; i < detail.sectionInfo.getLives().size(); i++) {
                LiveEntity live = detail.sectionInfo.getLives().get(i);
                if (live != null) {
                    if (live.isPay()) {
                        return live.sectionId;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取指定小场的解说员名称
     *
     * @param id 小场id
     */
    public static String getPlayTypeBySection(String id, LiveDetailEntity detail) {
        // Returns the commentator names of the section whose id matches, joined as
        // getCommentatorNames does. It returns "" when nothing matches.
        if (detail != null && detail.sectionInfo != null && detail.sectionInfo.getLives() != null) {
            for (int i = 0; i < detail.sectionInfo.getLives().size(); i++) {
                LiveEntity live = detail.sectionInfo.getLives().get(i);
                if (live != null) {
                    if (TextUtils.equals(id, live.sectionId)) {
                        return getCommentatorNames(live);
                    }
                }
            }
        }
        return "";
    }

    /**
     * 拼接后面的解说员
     */
    public static String getCommentatorNames(LiveEntity live) {
        // Requires a non-null live. Names are separated by two spaces: ["A","B"] gives "A  B", and
        // an empty or missing list gives "".
        StringBuilder names = new StringBuilder();

        for (int i = 0; live.commentatorList != null && i < live.commentatorList.size(); i++) {
            if (i == 0) {
                // 第一个解说
                names.append(live.commentatorList.get(i).name);
            } else {
                names.append("  ").append(live.commentatorList.get(i).name);
            }
        }

        return names.toString();
    }

    /**
     * 是否有多场直播
     */
    public static boolean hasMultipleLives(LiveDetailEntity detail) {
        // True only for two or more lives. A single section or a null list gives false.
        return detail != null && detail.sectionInfo != null && detail.sectionInfo.getLives() != null && detail.sectionInfo.getLives().size() > 1;
    }

    /**
     * 获取带有主客队的小场Title
     */
    public static String getSectionTitleWithTeams(LiveDetailEntity detail) {
        StringBuilder sb = new StringBuilder();

        try {
            if (detail != null && detail.sectionInfo != null) {
                SectionInfoBean sectionInfoBean = detail.sectionInfo;
                TeamInfo teamInfo = sectionInfoBean.teamInfo;
                if (teamInfo != null) {
                    // Parts are joined without spaces. Title "Final" with teams "A" and "B" gives
                    // "FinalAVSB". If either team name is missing, only the title is used.
                    if (teamInfo.home != null && !TextUtils.isEmpty(teamInfo.home.teamName)
                            && teamInfo.guest != null && !TextUtils.isEmpty(teamInfo.guest.teamName)) {

                        sb.append(sectionInfoBean.title); //标题
                        sb.append(teamInfo.home.teamName); //主队名
                        sb.append("VS");
                        sb.append(teamInfo.guest.teamName); //客队名

                    } else {
                        sb.append(sectionInfoBean.title);
                    }
                } else {
                    sb.append(sectionInfoBean.title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 获取小场Title,自定义显示：可以显示开始时间，比分，直播状态 等
     */
    public static String getSectionDisplayTitle(LiveDetailEntity detail, int titleComponent) {
        StringBuilder sb = new StringBuilder();

        try {
            if (detail != null && detail.sectionInfo != null) {
                SectionInfoBean sectionInfoBean = detail.sectionInfo;
                TeamInfo teamInfo = sectionInfoBean.teamInfo;
                if (teamInfo != null) {
                    if (teamInfo.home != null && !TextUtils.isEmpty(teamInfo.home.teamName)
                            && teamInfo.guest != null && !TextUtils.isEmpty(teamInfo.guest.teamName)) {

                        sb.append(sectionInfoBean.title); //标题
                        sb.append(teamInfo.home.teamName).append(" "); //主队名

                        // 比分
                        if (1 == titleComponent || 2 == titleComponent) {
                            sb.append(teamInfo.home.score).append(" "); //主队比分
                        }

                        // The separator depends on the scores, not on the component. With
                        // component 0 and both scores empty, the result is "TA VS B" followed by
                        // the formatted start time.
                        if (TextUtils.isEmpty(teamInfo.home.score) && TextUtils.isEmpty(teamInfo.guest.score)) {
                            // 如果主队和客队比分都为空，那么显示为 VS
                            sb.append("VS");
                        } else {
                            // 如果比分不为空，那么显示比分
                            sb.append(":");
                        }

                        sb.append(" ");
                        if (1 == titleComponent || 2 == titleComponent) {
                            sb.append(teamInfo.guest.score).append(" "); //客队比分
                        }

                        sb.append(teamInfo.guest.teamName); //客队名
                    } else {
                        sb.append(sectionInfoBean.title);
                    }
                } else {
                    sb.append(sectionInfoBean.title);
                }

                // decorateTitle may return a different builder, so sb is reassigned. Components
                // outside -1, 0, 1 and 2 come back empty, so the method returns "".
                sb = decorateTitle(sb, detail.sectionInfo.startTime, titleComponent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 按显示类型修饰标题：0 追加开始时间，1 前置直播中标记，2 原样
     */
    private static StringBuilder decorateTitle(StringBuilder sb, String startTime, int titleComponent) {
        // An empty title or component -1 returns the input builder unchanged.
        if (TextUtils.isEmpty(sb) || -1 == titleComponent) {
            return sb;
        }
        StringBuilder titleSb = new StringBuilder();

        switch (titleComponent) {
            case 0:
                titleSb.append(sb);
                // formatStartTime yields "" on a missing or bad time, so the title then stands
                // alone.
                titleSb.append(formatStartTime(startTime));
                break;
            case 1:
                titleSb.append("[直播中]");
                titleSb.append(sb);
                break;
            case 2:
                titleSb.append(sb);
                break;
            default:
                break;
        }

        return titleSb;
    }


    /**
     * 转换成播放视频实体类
     *
     * @param live       直播小场
     * @param albumTitle 标题
     * @return 视频实体，小场为空时返回null
     */
    public static VideoModel toVideoModel(LiveEntity live, String albumTitle) {
        // A null live gives a null model. Callers must check the result.
        VideoModel vm = null;

        if (null != live) {
            vm = new VideoModel();
            vm.isLive = true;
            vm.title = albumTitle;
            vm.sectionId = live.sectionId;
            vm.channelId = live.getCid();
            // Records the server time at the moment of conversion, in milliseconds, as a string.
            vm.serviceTime = String.valueOf(ServerClock.getInstance().getServerTime());
            vm.startTime = live.startTime;
            vm.endTime = live.endTime;
            vm.outlink = live.outlink;
            vm.isXinying = (1 == live.vipPay);
            // Paid when pay is "1" or vipPay is 1. live.pay must be non-null here.
            vm.isPay = live.pay.equals("1") || vm.isXinying;
            vm.cp = live.cp;
            vm.status = 1;
        }

        return vm;
    }

    /**
     * 获取解说列表，并将当前小场标记为选中
     */
    public static List<Commentatorable> getCommentatorList(LiveDetailEntity detail, String currentSectionId) {
        // Always returns a new list, which is empty when the detail has no lives. The selection
        // flags it sets persist on the detail's entities.
        List<Commentatorable> contentList = new ArrayList<>();

        if (detail != null && detail.sectionInfo != null) {
            List<LiveEntity> lives = detail.sectionInfo.getLives();
            if (!CollectionUtils.isCollectionEmpty(lives)) {
                // Sets the flag on the LiveEntity objects held by detail, not on copies. Listed
                // sections other than the current one are marked unselected. Sections without a
                // commentator are left out.
                for (Commentatorable item : lives) {
                    if (!TextUtils.isEmpty(item.getCommentator())) {
                        item.setSelect(TextUtils.equals(item.getId(), currentSectionId));
                        contentList.add(item);
                    }
                }
            }
        }

        return contentList;
    }

    /**
     * 组装重播的数据列表
     */
    public static List<PlayerVideoModel> toPlayerVideoModels(List<RePlaySectionEntity> contentList) {
        List<PlayerVideoModel> playerVideoModels;

        // Each replay becomes a non-live, auto-play, auto-next model with status 2. Its channel id
        // is used as the video id. An empty or null input gives an empty list.
        if (!CollectionUtils.isCollectionEmpty(contentList)) {
            playerVideoModels = new ArrayList<>();

            for (RePlaySectionEntity item : contentList) {
                VideoModel vm = new VideoModel();
                vm.channelId = item.channel_id;
                vm.videoId = item.channel_id;
                vm.isAutoNext = true;
                vm.isLive = false;
                // item.pay must be non-null, because equals is called on it.
                vm.isPay = item.pay.equals("1");
                vm.autoPlay = true;
                vm.title = item.title;
                vm.status = 2;

                vm.epgModel = new EpgVideoModel();
                vm.epgModel.sloturl = item.sloturl;
                vm.epgModel.durationSecond = item.duration;

                playerVideoModels.add(vm);
            }
        } else {
            playerVideoModels = new ArrayList<>();
        }

        return playerVideoModels;
    }

    /**
     * 查询直播小场
     *
     * @param sectionId   直播小场id
     * @param sectionInfo 直播信息
     * @return 直播信息
     */
    public static LiveEntity findLiveById(String sectionId, SectionInfoBean sectionInfo) {
        // Requires non-null sectionId, sectionInfo and lives. Reads the lives field directly
        // rather than getLives(). Returns null when no id matches.
        LiveEntity entity = null;
        for (LiveEntity live : sectionInfo.lives) {
            if (sectionId.equals(live.sectionId)) {
                entity = live;
                break;
            }
        }
        return entity;
    }

    /**
     * 将商品信息合并到小场付费信息中，并收集拼团信息
     *
     * @param goodsEntity 商品信息
     * @param list        小场付费信息列表
     * @param mDatas      拼团信息列表
     */
    public static void mergeGoodsInfo(LiveDetailEntity detailEntity, BatchGetGoodsEntity goodsEntity,
                                      List<SectionPayEntity> list, List<GroupEntity> mDatas) {
        // Does nothing unless the response code is "0" and a target list exists.
        if (goodsEntity == null
                || !"0".equals(goodsEntity.code)
                || list == null) {
            return;
        }

        if (goodsEntity.data == null || goodsEntity.data.goodsList == null) {
            return;
        }
        for (int i = 0; i < goodsEntity.data.goodsList.size(); i++) {
            GoodsListEntity goodsListEntity = goodsEntity.data.goodsList.get(i);
            SectionPayEntity entity = null;
            if (list.size() > 0) {
                // Reuses the first pay entry whose sectionId equals the goods rightsNo. Otherwise
                // a new entry is appended. Merging again therefore updates entries rather than
                // duplicating them. Each existing entry's sectionId must be non-null.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).sectionId.equals(goodsListEntity.rightsNo)) {
                        entity = list.get(j);
                        break;
                    }
                }
            }

            if (entity == null) {
                entity = new SectionPayEntity();
                list.add(entity);
            }
            // Each goods item gets a fresh group. The group is kept only if it passes the time
            // check at the end of the loop.
            GroupEntity group = new GroupEntity();
            entity.sectionId = goodsListEntity.rightsNo;
            // An unparsable price becomes -1. The original price uses the parser's one-argument
            // default.
            entity.price = SafeNumberParser.parseDouble(goodsListEntity.price, -1D);
            entity.originPrice = SafeNumberParser.parseDouble(goodsListEntity.originPrice);
            group.originalPrice = SafeNumberParser.parseDouble(goodsListEntity.originPrice);
            group.sectionId = goodsListEntity.rightsNo;

            if (detailEntity != null && detailEntity.sectionInfo != null
                    && detailEntity.sectionInfo.lives != null) {
                for (int k = 0; k < detailEntity.sectionInfo.lives.size(); k++) {
                    LiveEntity live = detailEntity.sectionInfo.lives.get(k);
                    // Every live is scanned without stopping, so if several share the id, the last
                    // match decides the begin time and commentators. group.sectionId, taken from
                    // rightsNo, must be non-null.
                    if (group.sectionId.equals(live.sectionId)) {
                        group.sectionBeginTime = live.startTime;
                        //拼接解说组件
                        if (live.commentatorList != null && live.commentatorList.size() > 0) {
                            // Names are joined with "/". ["A","B","C"] gives "A/B/C", and a single
                            // name stands alone.
                            for (int y = 0; y < live.commentatorList.size(); y++) {
                                if (y == 0) {
                                    group.commtorDesc = live.commentatorList.get(y).name;
                                    if (live.commentatorList.size() != 1) {
                                        group.commtorDesc = group.commtorDesc + "/";
                                    }
                                } else {
                                    if (y == live.commentatorList.size() - 1) {
                                        group.commtorDesc = group.commtorDesc + live.commentatorList.get(y).name;
                                    } else {
                                        group.commtorDesc = group.commtorDesc + live.commentatorList.get(y).name + "/";
                                    }
                                }
                            }
                        } else {
                            // With no commentators, a fixed default description is used.
                            group.commtorDesc = "Acme解说";
                        }
                    }
                }
            }

            List<PropertyListEntity> propertyList1 = goodsListEntity.propertyList;
            if (propertyList1 != null) {
                for (int m = 0; m < propertyList1.size(); m++) {
                    PropertyListEntity entity1 = propertyList1.get(m);

                    switch (entity1.propertyNo) {
                        case "PROPI"://拼团单价
                            group.groupPrice = entity1.propertyValue;
                            break;
                        case "PROPJ"://拼团开始时间
                            group.groupBeginTime = entity1.propertyValue;
                            break;
                        case "PROPK"://拼团结束时间
                            group.groupEndTime = entity1.propertyValue;
                            break;
                        case "PROPH": //人数
                            group.groupNumber = entity1.propertyValue;
                            break;
                        // These two properties go on the pay entity rather than the group.
                        case "PROPL":
                            entity.isUseCoupons = entity1.propertyValue;
                            break;
                        case "PROPM":
                            entity.couponsNumber = entity1.propertyValue;
                        default:
                            break;
                    }
                }
            }

            // A group is collected only when both its start and end times were supplied. The pay
            // entity is updated either way.
            if (mDatas != null && !TextUtils.isEmpty(group.groupBeginTime)
                    && !TextUtils.isEmpty(group.groupEndTime)) {
                mDatas.add(group);
            }
        }
    }


    /**
     * 获取当前设备的uuid
     */
    public static String getDeviceUuid() {

        // Order of preference: a non-empty device id, then the UUID stored under "MDuuid", then a
        // new UUID, which is stored so later calls return the same value.
        String uuid = "";
        try {
            if (!TextUtils.isEmpty(AppInfo.getDeviceId())) {
                uuid = AppInfo.getDeviceId();
            } else if (TextUtils.isEmpty(PreferenceStore.getString("MDuuid"))) {
                uuid = generateUuid();
                PreferenceStore.putString("MDuuid", uuid);
            } else {
                uuid = PreferenceStore.getString("MDuuid");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // After any failure, a fresh UUID is returned without being stored, so it can differ
            // from call to call.
            uuid = generateUuid();
        }
        return uuid;
    }

    /**
     * generate a uuid
     */
    private static String generateUuid() {
        // Random UUID in the standard 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }

}
