/*
 * Queues incoming chat prop messages and plays them through a fixed set of PropItemLayout rows,
 * and also loads the prop catalog, backpack items and gold balance through one RequestManager. A
 * message becomes a PropModel only if its propId is already in propInfoMap; otherwise it waits in
 * pendingMsgs until a list or single-info response fills the cache and resolveResultData replays
 * it. Models go into a normal queue or an entry (special) queue. sendNextProp hands type "2" items
 * to SendListener and pauses through the waiting flag; otherwise it fills idle rows, and among
 * rows only row 0 draws from the special queue. A row's finish callback runs its exit animation,
 * and the end of that animation calls sendNextProp again, so the queues drain one freed row at a
 * time once initLayouts has built the rows.
 */
package com.mivaro.live2.logic.chatroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.entity.model.PropInfo;
import com.mivaro.live2.entity.model.PropModel;
import com.mivaro.live2.entity.param.GetGoldParam;
import com.mivaro.live2.entity.param.PropBackListParam;
import com.mivaro.live2.entity.param.PropInfoParam;
import com.mivaro.live2.entity.param.PropListParam;
import com.mivaro.live2.entity.result.CommonWordsModel;
import com.mivaro.live2.entity.result.GoldenResult;
import com.mivaro.live2.entity.result.PropBackListData;
import com.mivaro.live2.entity.result.PropBackResult;
import com.mivaro.live2.entity.result.PropInfoList;
import com.mivaro.live2.entity.result.PropInfoResult;
import com.mivaro.live2.entity.result.PropListResult;
import com.mivaro.live2.logic.chatapi.ChatPanelView;
import com.mivaro.live2.utils.ChatTextUtils;
import com.mivaro.live2.utils.PropAnimationHelper;
import com.mivaro.live2.view.PropItemLayout;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the RequestManager callback for all four request kinds and as the PropListener that
 * every row reports its finish to.
 */
public class PropManager implements ICallBackData, PropItemLayout.PropListener {
    public static final int MAX_PROP_SHOW = 10;
    public static final int MAX_TAG_NONE = 998;
    public static final int MAX_TAG_ALL = 999;
    public static final int REQUEST_TIMEOUT_MS = 3000;
    /** 道具信息的有效期:30分钟 */
    private static long propDisplayInterval = 30 * 60 * 1000;
    // 为true时暂停显示队列中的道具
    private boolean waiting;
    private List<CommonWordsModel> commonWords;
    private List<PropInfoList> generalProps;
    private List<PropInfoList> specialProps;
    /**
     * Backpack items from the last setBackPropList, each marked with from "2" and its num.
     */
    private List<PropInfoList> backProps;
    private String homeTeamName = "主队";
    private String awayTeamName = "客队";
    // 缓存已知道具信息 <propId, PropInfoList>
    private SparseArray<PropInfoList> propInfoMap = new SparseArray<>();
    // 排队等待时查询道具信息的消息
    private List<MsgEntity> pendingMsgs = new ArrayList<MsgEntity>();
    private ViewGroup container;
    /**
     * Normal props, filled by enqueueNormal and drained head-first by pollProp; any idle row can
     * take from it.
     */
    private ArrayList<PropModel> pendingProps;
    /**
     * Entry props; pollProp lets only row 0 (or the type "2" check in sendNextProp) take from
     * here, ahead of the normal queue.
     */
    private ArrayList<PropModel> pendingSpecialProps;
    /**
     * Rows keyed 0..n-1, built once in initLayouts; onFinished finds a row by the index it
     * reports.
     */
    private SparseArray<PropItemLayout> propLayouts;
    private PropAnimationHelper imageLoader;
    /**
     * Results go here when currentTab is 0 and to tabTwoListener when it is 1; mode 2 refreshes
     * notify neither.
     */
    private TabListener tabOneListener;
    private TabListener tabTwoListener;
    private SendListener sendListener;
    private ChatPanelView chatListener;
    private RequestManager propRequester;
    private Context context;
    private boolean propEnabled;// 是否开放送道具
    private int currentTab;// 请求所属tab
    /**
     * Set while a prop-list request is in flight so mode 2 refreshes do not stack; cleared by the
     * list result or by a PROP_TAG error.
     */
    private boolean requesting = false;
    private String group;
    private String roomInfo;
    /**
     * Time of the last non-empty prop list; it starts at 0, so the first uncached message always
     * triggers a full list refresh.
     */
    private long lastRefreshTime;
    /**
     * When true, type "2" props are passed to sendListener; when false, sendNextProp polls them
     * and moves on without using them.
     */
    private boolean autoSend;

    /**
     * Both display queues exist from construction, so props can be queued before initLayouts
     * creates the rows.
     */
    public PropManager(Context context) {
        this.context = context;
        pendingProps = new ArrayList<>();
        pendingSpecialProps = new ArrayList<>();
    }

    public boolean isPropEnabled() {
        return propEnabled;
    }

    public void setPropEnabled(boolean enable) {
        this.propEnabled = enable;
    }

    /**************************
     * public method
     ***************************/
    // 群id
    public void setGroupInfo(String group, String roomInfo) {
        // group is sent with list and single-info requests; roomInfo is only read by getSendMode.
        this.group = group;
        this.roomInfo = roomInfo;
    }
    /**************************
     * 初始化view
     ***************************/

    public PropManager initLayouts(int propShowCount, ViewGroup propContainer, int maxAnimCount) {
        // Zero or negative counts are rejected before the container is touched.
        if (propShowCount <= 0) {
            throw new IllegalArgumentException("PropItemLayout数量必须大于0");
        }
        // If the container already has children, neither container nor propLayouts is reassigned,
        // so repeated calls do not duplicate rows.
        if (propContainer.getChildCount() > 0) {// 容器中已有view时不再添加
            return this;
        }
        this.container = propContainer;
        // 1. 加载n个propView到容器
        SparseArray<PropItemLayout> propLayouts_tmp = new SparseArray<>();
        for (int i = 0; i < propShowCount; i++) {
            PropItemLayout propItemLayout = new PropItemLayout(context);
            propLayouts_tmp.append(i, propItemLayout);
        }
        propLayouts = propLayouts_tmp;
        // 2. 添加layout,添加进容器，设置动画Listener
        for (int i = 0; i < propLayouts.size(); i++) {
            PropItemLayout tempLayout = propLayouts.get(i);
            propContainer.addView(tempLayout);
            // Each row starts hidden. setIndex gives it its slot number, which it reports back
            // through onFinished.
            tempLayout.fadeOut();
            tempLayout.setOnPropListener(this);
            //设置layout的索引
            tempLayout.setIndex(i);
        }
        //   未显示的礼物/入场礼物，开始显示
        if (CollectionUtils.isCollectionEmpty(pendingProps) && CollectionUtils.isCollectionEmpty(pendingSpecialProps))
            return this;
        else
            propContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendNextProp();
                }
            }, 1000);
        return this;
    }

    /**
     * Queues the message in pendingMsgs while its info is missing; used for live messages and for
     * replays from resolveResultData.
     */
    public void handleMessage(MsgEntity msg, boolean isGroupProp) {
        handleMessageWithQueue(msg, true, isGroupProp);
    }

    /**
     * A cached prop becomes a PropModel for the normal queue. An uncached one starts a request: a
     * full list refresh if the cache is older than 30 minutes (lastRefreshTime + 1,800,000 ms <
     * now), otherwise a single-info request that carries the message. Example: with
     * lastRefreshTime still 0, any uncached message takes the refresh path.
     */
    public void handleMessageWithQueue(MsgEntity msgEntity, boolean isQueue, boolean isGroupProp) {
        PropModel propModel = parseProp(msgEntity);
        if (propModel == null) {
            PropInfo propInfo = new Gson().fromJson(String.valueOf(msgEntity.chat.content.value), PropInfo.class);
            // 尚未缓存道具信息的消息，先加入等待队列
            if (isQueue) {
                pendingMsgs.add(msgEntity);
            }
            long currentTime = System.currentTimeMillis();
            // 2.自上次更新超过该时效，更新数据并排队
            //   否则，查询该propId的数据，添加入队列
            if (lastRefreshTime + propDisplayInterval < currentTime) {// 未及时更新
                // If a refresh is already running this call does nothing, but the message stays in
                // pendingMsgs and is replayed when the list arrives.
                requestPropList(2);
            } else {
                // The message leaves pendingMsgs because it now travels as the request's tag2 and
                // is replayed from the PropInfoResult.
                pendingMsgs.remove(msgEntity);
                requestPropInfo(propInfo.propId, msgEntity);
            }
        } else {
            // Equivalent to isGroupProp or propType "2". Either way the model enters the normal
            // queue without merging and not as a special prop.
            if (isGroupProp || (!isGroupProp && "2".equals(propModel.propType))) {
                addProp(propModel, false, false);
            }
        }
    }


    /**
     * 解析道具消息，道具信息未缓存时返回null
     *
     * @param msg 消息
     */
    public PropModel parseProp(MsgEntity msg) {
        Gson gson = new Gson();
        PropInfo propInfo;
        // Any exception here is caught and returned as null, the same as a cache miss. Causes
        // include unparsable content, a non-numeric propId or a missing field.
        try {
            propInfo = gson.fromJson(String.valueOf(msg.chat.content.value), PropInfo.class);
            if (propInfoMap == null ||
                    propInfoMap.get(Integer.parseInt(propInfo.propId)) == null) {
                return null;
            } else
                return buildPropModel(msg, propInfoMap.get(Integer.parseInt(propInfo.propId)), propInfo);
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Sender, count, propId and target come from the message; all display fields come from the
     * cached info at the time of parsing.
     */
    private PropModel buildPropModel(MsgEntity propMsg, PropInfoList cache, PropInfo content) {
        PropModel propModel = new PropModel();
        propModel.username = propMsg.sender.username;
        propModel.userNickName = propMsg.sender.nickname;
        propModel.count = content.count;
        propModel.propId = content.propId;
        propModel.to = content.to;
        propModel.propName = cache.getName();
        propModel.barEffect = cache.getBarEffect();
        propModel.barIcon = cache.getBarIcon();
        propModel.name = cache.getName();
        propModel.propType = cache.getPropType();
        propModel.sendEffect = cache.getSendEffect();
        propModel.sendIcon = cache.getSendIcon();
        propModel.superCode = cache.getSuperCode();
        return propModel;
    }

    public void setTeamNames(String homeTeamName, String awayTeamName) {
        // With props disabled, only the home name changes, to a generic audience label, and the
        // away name keeps its previous value.
        if (isPropEnabled()) {
            this.homeTeamName = homeTeamName;
            this.awayTeamName = awayTeamName;
        } else {
            this.homeTeamName = "观众";
        }
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    private void setTeamName(PropModel content) {
        // A to value of "2" targets the away team; any other value, null included, falls back to
        // the home team.
        if (TextUtils.equals(content.to, "2"))
            content.toTeamName = awayTeamName;
        else
            content.toTeamName = homeTeamName;
    }

    /**
     * 作用：将这个数据放入队列
     *
     * @param propModel
     * @param isGroup
     */
    public void addProp(PropModel propModel, boolean isGroup, boolean isSpecial) {
        // 1. 设置成送给哪个队伍
        setTeamName(propModel);
        // 2. 相同用户、道具、组正在显示时，直接刷新数量并return
        if (isGroup) {
            // 若该数据正在显示，则不插入队列
            for (int i = 0; i < propLayouts.size(); i++) {
                PropItemLayout propItemLayout = propLayouts.get(i);
                // A row that is showing the same prop from the same sender with the same groupId
                // takes the new count through setPropCount instead of a new queue entry. This loop
                // needs propLayouts from initLayouts.
                if (propItemLayout.isShowing()
                        && propItemLayout.getCurrentPropId().equals(propModel.propId)
                        && propItemLayout.getCurrentSendUserId().equals(propModel.username)
                        && propItemLayout.getGroupId() == propModel.groupId) {
                    propItemLayout.setPropCount(propModel.count);
                    return;
                }
            }
        }
        // 3. 显示并排队
        // 3.1 入场礼物
        if (isSpecial) {
            enqueueSpecial(propModel, isGroup);
        } else {    // 3.2 普通礼物
            enqueueNormal(propModel, isGroup);
        }
    }

    // 3.1 入场礼物
    private void enqueueSpecial(PropModel propModel, boolean isGroup) {
        // Only an add into an empty queue starts display directly. Items added behind others wait
        // until an exit animation, restart or resumeAfterSend calls sendNextProp.
        if (pendingSpecialProps != null && pendingSpecialProps.size() == 0) {
            pendingSpecialProps.add(propModel);
            // 显示数据
            sendNextProp();
        } else {
            if (isGroup) {// 如果需要合并:相同的用户，相同的道具，相同的组，只刷新道具数量
                boolean hasDuplicate = false;
                for (PropModel item : pendingSpecialProps) {
                    if (item.propId.equals(propModel.propId)
                            && item.username.equals(propModel.username)
                            && item.groupId == propModel.groupId) {
                        hasDuplicate = true;
                        // Example: a queued entry {propId "5", user "a", groupId 3, count 2} plus
                        // a matching incoming count of 4 leaves one entry with count 6.
                        item.count += propModel.count;
                        break;
                    }
                }
                // 将入场礼物放入队列中
                if (!hasDuplicate) {
                    pendingSpecialProps.add(propModel);
                }
            } else {
                pendingSpecialProps.add(propModel);
            }
        }
    }

    // 3.2 普通礼物
    private void enqueueNormal(PropModel propModel, boolean isGroup) {
        // Same rules as the special queue: an empty queue starts display at once; otherwise the
        // item waits, merged by prop, sender and groupId when isGroup is set.
        if (pendingProps != null && pendingProps.size() == 0) {
            pendingProps.add(propModel);
            // 显示数据
            sendNextProp();
        } else {
            if (isGroup) {// 如果需要合并:相同的用户，相同的道具，相同的组，只刷新道具数量
                boolean hasDuplicate = false;
                for (PropModel item : pendingProps) {
                    if (item.propId.equals(propModel.propId)
                            && item.username.equals(propModel.username)
                            && item.groupId == propModel.groupId) {
                        hasDuplicate = true;
                        item.count += propModel.count;
                        break;
                    }
                }
                // 将普通礼物放入队列中
                if (!hasDuplicate) {
                    pendingProps.add(propModel);
                }
            } else {
                pendingProps.add(propModel);
            }
        }
    }

    public void restart() {
        // Clears the pause unconditionally and resumes at once, unlike resumeAfterSend, which acts
        // only while paused and waits 1.5 s.
        setWaiting(false);
        sendNextProp();
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void resumeAfterSend() {
        // Acts only if a SendListener is set and the queue is paused. It calls onSendPrepared,
        // unpauses, and resumes the queue 1500 ms later through the container's message queue.
        if (sendListener != null && isWaiting()) {
            sendListener.onSendPrepared();
            setWaiting(false);
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendNextProp();
                }
            }, 1500);
        }
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    private void sendNextProp() {
        // Does nothing while paused or when both queues are empty; pendingMsgs do not count as
        // queued.
        if (isQueueEmpty())
            return;
        if (waiting)
            return;
        // propType为2的道具优先交给sendListener处理
        PropModel first = pollProp(true, true);
        // pollProp(true, true) removes the head of the special queue, or else of the normal queue,
        // only if that head's propType is "2"; otherwise it removes nothing and returns null.
        if (first != null && "2".equals(first.propType)) {
            // With autoSend, the queue stays paused until resumeAfterSend or restart. Without it,
            // the polled item is not used and the next item is tried.
            if (autoSend) {
                setWaiting(true);
                sendListener.onPropSend(first);
            } else {
                sendNextProp();
            }
            return;
        }
        // 发现空的就显示
        for (int y = 0; y < propLayouts.size(); y++) {
            PropItemLayout now = propLayouts.get(y);
            // Every row that is not showing and has finished its exit animation takes one item.
            // setProp receives null when the eligible queues are empty, and its return value
            // decides whether the fly animation plays.
            if (!now.isShowing()
                    && now.isEnded()) {
                // 只有第一个layout可从入场礼物队列中取
                boolean added = now.setProp(pollProp(false, y == 0));
                // 如果有设置成功的话
                if (added) {
                    // 必须要传这个ImageLoader
                    now.playFlyAnimation(imageLoader);
                }
            }
        }
    }

    /**
     * 获取第一条待显示的道具
     *
     * @param mustSpecial     是否只取propType为2的道具
     * @param isCanGetSpecial 是否允许从入场礼物队列中取出
     * @return PropModel
     */
    private synchronized PropModel pollProp(boolean mustSpecial, boolean isCanGetSpecial) {
        // Only queue heads are inspected. With mustSpecial, a head whose propType is not "2" makes
        // that queue count as no match, and the method returns null if neither head qualifies.
        // Otherwise the special head wins when allowed, then the normal head.
        if (mustSpecial) {
            PropModel result;
            if (!CollectionUtils.isCollectionEmpty(pendingSpecialProps)) {
                result = pendingSpecialProps.get(0);
                if ("2".equals(result.propType)) {
                    pendingSpecialProps.remove(0);
                    return result;
                }
            }
            if (!CollectionUtils.isCollectionEmpty(pendingProps)) {
                result = pendingProps.get(0);
                if ("2".equals(result.propType)) {
                    pendingProps.remove(0);
                    return result;
                }
            }
        } else {
            // 入场礼物排在普通礼物之前
            if (isCanGetSpecial && !CollectionUtils.isCollectionEmpty(pendingSpecialProps)) {
                PropModel first = pendingSpecialProps.get(0);
                pendingSpecialProps.remove(0);
                return first;
            }
            if (!CollectionUtils.isCollectionEmpty(pendingProps)) {
                PropModel first = pendingProps.get(0);
                pendingProps.remove(0);
                return first;
            }
        }
        return null;
    }

    /**
     * True only when both queues are null or empty; messages waiting for info in pendingMsgs are
     * not counted.
     */
    public synchronized boolean isQueueEmpty() {
        return CollectionUtils.isCollectionEmpty(pendingProps)
                && CollectionUtils.isCollectionEmpty(pendingSpecialProps);
    }

    /**************************
     * 动画播放&callback
     ***************************/
    public void setImageLoader(PropAnimationHelper helper) {
        this.imageLoader = helper;
    }


    /**
     * 播放退出动画
     *
     * @param propItemLayout
     * @param index
     */
    private void playExitAnimation(final PropItemLayout propItemLayout, final int index) {
        // The row is marked not showing before the end animation, so addProp stops merging into
        // it. The row becomes reusable only when the animation end sets its ended flag.
        propItemLayout.setShowStatus(false);
        AnimatorSet animatorSet = propItemLayout.playEndAnimation(imageLoader);
        if (animatorSet != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    propItemLayout.setCurrentEndStatus(true);
                    // Tells the row whether anything is still queued, and then the freed row is
                    // refilled by sendNextProp.
                    propItemLayout.setPropViewEndVisibility(isQueueEmpty());
                    sendNextProp();
                }
            });
        }
    }

    @Override
    public void onFinished(int index) {
        // The row's own index identifies it; each row whose getIndex matches runs its exit
        // animation.
        for (int i = 0; i < propLayouts.size(); i++) {
            PropItemLayout item = propLayouts.get(i);
            if (item.getIndex() == index) {
                playExitAnimation(item, item.getIndex());
            }
        }
    }

    public void clearPendingProps() {
        // Empties both display queues; rows already showing and messages in pendingMsgs are
        // untouched.
        if (!CollectionUtils.isCollectionEmpty(pendingProps)) {
            pendingProps.clear();
        }
        if (!CollectionUtils.isCollectionEmpty(pendingSpecialProps)) {
            pendingSpecialProps.clear();
        }
    }


    public synchronized void release(boolean isCache) {
        // 忽略空容器
        if (pendingProps != null) {
            // isCache true empties only the normal queue; the special queue and pendingMsgs are
            // kept.
            if (isCache)
                pendingProps.clear();
        }
        if (container != null) {
            // Removing all views lets a later initLayouts pass its child check and rebuild rows;
            // propLayouts is cleared below.
            container.removeAllViews();
        }
        // 恢复初始状态
        if (propLayouts != null && propLayouts.size() > 0) {
            for (int i = 0; i < propLayouts.size(); i++) {
                PropItemLayout propItemLayout = propLayouts.get(i);
                if (propItemLayout != null) {
                    propItemLayout.release();
                    propItemLayout.fadeOut();
                }
            }
            propLayouts.clear();
        }
    }

    public void setPropList(List<PropInfoList> list) {

        // Both lists are reset even for null or empty input. Every entry is cached; catalog "0"
        // goes into both lists, "1" only general, "2" only special, and any other value is only
        // cached.
        generalProps = new ArrayList<>();
        specialProps = new ArrayList<>();
        if (list == null || list.size() <= 0) return;
        for (int i = 0; i < list.size(); i++) {
            cachePropInfo(list.get(i));
            String tab = list.get(i).getPropCatalog();
            if ("0".equals(tab)
                    || "1".equals(tab))
                generalProps.add(copyPropInfo(list.get(i)));
            if ("0".equals(tab)
                    || "2".equals(tab))
                specialProps.add(copyPropInfo(list.get(i)));
        }
    }

    public void setBackPropList(List<PropBackListData> list) {

        // backProps is reset before the null check. Each item is also cached, so it replaces a
        // catalog entry with the same propId in propInfoMap.
        backProps = new ArrayList<>();
        if (list == null || list.size() <= 0) return;
        for (int i = 0; i < list.size(); i++) {
            PropInfoList info = toPropInfo(list.get(i));
            cachePropInfo(info);
            backProps.add(info);
        }
    }

    public void clearBackPropList() {
        if (!CollectionUtils.isCollectionEmpty(backProps))
            backProps.clear();
    }

    private void cachePropInfo(PropInfoList propInfo) {
        // A later entry with the same numeric id replaces an earlier one.
        propInfoMap.put(ParseUtil.parseInt(propInfo.getPropId()), propInfo);
    }

    private PropInfoList copyPropInfo(PropInfoList propInfo) {
        // Makes a field-by-field copy with isChecked reset, so a selection mark in one tab's list
        // does not appear in the other list or in propInfoMap.
        PropInfoList result = new PropInfoList();
        result.setBarEffect(propInfo.getBarEffect());
        result.setBarIcon(propInfo.getBarIcon());
        result.setName(propInfo.getName());
        result.setPrice(propInfo.getPrice());
        result.setPropCatalog(propInfo.getPropCatalog());
        result.setPropId(propInfo.getPropId());
        result.setPropType(propInfo.getPropType());
        result.setSendEffect(propInfo.getSendEffect());
        result.setSendIcon(propInfo.getSendIcon());
        result.setSuperCode(propInfo.getSuperCode());
        result.setUpdateDttm(propInfo.getUpdateDttm());
        result.isChecked = false;// 本地标记选中
        result.toWhatTeam = propInfo.toWhatTeam;
        result.memberFlag = propInfo.memberFlag;
        result.promotionPrice = propInfo.promotionPrice;
        result.promotionFlag = propInfo.promotionFlag;
        return result;
    }

    private PropInfoList toPropInfo(PropBackListData back) {
        // Display fields come from detail; from is set to "2" and num is copied. Price and catalog
        // are left unset.
        PropInfoList result = new PropInfoList();
        result.setBarEffect(back.detail.barEffect);
        result.setBarIcon(back.detail.barIcon);
        result.setName(back.detail.name);
        result.setPropId(back.propId);
        result.setPropType(back.detail.propType);
        result.setSendEffect(back.detail.sendEffect);
        result.setSendIcon(back.detail.sendIcon);
        result.setSuperCode(back.detail.superCode);
        result.isChecked = false;
        result.from = "2";
        result.num = back.num;
        return result;
    }

    public void setCommonWords(List<CommonWordsModel> commonWords) {
        this.commonWords = commonWords;
    }

    public List<CommonWordsModel> getCommonWords() {
        return commonWords;
    }

    public List<PropInfoList> getGeneralProps() {
        return generalProps;
    }

    public List<PropInfoList> getBackProps() {
        return backProps;
    }

    public List<PropInfoList> getSpecialProps() {
        return specialProps;
    }

    public void setChatListener(ChatPanelView listener) {
        this.chatListener = listener;
    }

    public ChatPanelView getChatListener() {
        return chatListener;
    }


    /**************************
     * 核心请求逻辑
     ***************************/

    /**
     * 获取道具列表
     *
     * @param mode 0/1为对应tab的请求，2为收到消息时的刷新
     */
    public void requestPropList(int mode) {
        // Mode 2 is dropped while another list request is in flight; modes 0 and 1 always go out.
        // currentTab is overwritten, so the response is routed by whichever request was made last.
        if (mode == 2 && requesting) {
            return;
        }
        requesting = true;
        this.currentTab = mode;
        if (propRequester == null) {
            propRequester = new RequestManager(this, false);
        }
        PropListParam req = new PropListParam();
        req.group = group;
        req.setTag("PROP_TAG");
        propRequester.sendRequest(req, true);
    }

    public void requestBackPropList(int mode) {

        // No in-flight guard; errors are recognized by BACK_PROP_TAG.
        this.currentTab = mode;
        if (propRequester == null) {
            propRequester = new RequestManager(this, false);
        }
        PropBackListParam req = new PropBackListParam();
        req.setTag("BACK_PROP_TAG");
        propRequester.sendRequest(req, false);
    }

    /**
     * 请求propId对应的道具信息
     */
    public void requestPropInfo(String propId, MsgEntity msg) {
        // The message rides along as tag2 so the PropInfoResult can replay it once its info is
        // cached.
        if (propRequester == null) {
            propRequester = new RequestManager(this, false);
        }
        PropInfoParam req = new PropInfoParam();
        req.group = group;
        req.propId = propId;
        req.setTag2(msg);
        propRequester.sendRequest(req, true);
    }

    public void requestGold(int mode) {
        // The response and any error are routed by currentTab, like the list requests.
        this.currentTab = mode;
        if (propRequester == null) {
            propRequester = new RequestManager(this, false);
        }
        GetGoldParam req = new GetGoldParam();
        req.setTag("GOLD_TAG");
        propRequester.sendRequest(req);
    }


    /**************************
     * callback
     ***************************/

    /**
     * 统一数据处理
     */
    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof PropListResult) {
            requesting = false;
            PropListResult tmp = (PropListResult) result;
            // A non-"0" retCode is reported, but processing continues, so a response that still
            // has data updates state.
            if (!"0".equals(tmp.retCode)) {
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1008,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002,
                        String.valueOf(tmp.retCode + tmp.retMsg));
            }
            List<PropInfoList> list = tmp.data == null ? null : tmp.data.getList();
            // An empty or missing list only notifies the tab. lastRefreshTime stays as it was, so
            // the next uncached message triggers another refresh.
            if (CollectionUtils.isCollectionEmpty(list)) {
                if (currentTab == 0) {
                    tabOneListener.onPropListEmpty();
                } else if (currentTab == 1) {
                    tabTwoListener.onPropListEmpty();
                }
            } else {
                setPropList(list);
                if (currentTab == 0) {
                    tabOneListener.onPropListLoaded();
                } else if (currentTab == 1) {
                    tabTwoListener.onPropListLoaded();
                }

                lastRefreshTime = System.currentTimeMillis();
                // 处理等待道具信息的消息
                if (!CollectionUtils.isCollectionEmpty(pendingMsgs)) {
                    // Replays every waiting message as a group prop. Messages still uncached now
                    // see a fresh cache and switch to single-info requests, which removes them
                    // from pendingMsgs, so the loop ends.
                    while (pendingMsgs.size() > 0) {
                        handleMessage(pendingMsgs.remove(0), true);
                    }
                }
            }
        } else if (result instanceof GoldenResult) {
            GoldenResult tmp = (GoldenResult) result;
            if (tmp.data != null) {
                String gold = tmp.data.getGoldCount();
                if (currentTab == 0) {
                    tabOneListener.onGoldUpdated(gold);
                } else if (currentTab == 1) {
                    tabTwoListener.onGoldUpdated(gold);
                }
            }
        } else if (result instanceof PropInfoResult) {
            PropInfoResult tmp = (PropInfoResult) result;
            if (!"0".equals(tmp.retCode)) {
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1008,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1007,
                        String.valueOf(tmp.retCode + tmp.retMsg));
            }
            Object object = tmp.getTag2();
            // Only responses that carry their originating message are processed further.
            if (!(object instanceof MsgEntity)) return;
            // 空值处理
            if (tmp == null || tmp.data == null) {
                return;
            }
            // 缓存propId信息并显示
            cachePropInfo(tmp.data);
            // 处理缓存等待的消息
            if (!TextUtils.isEmpty(tmp.data.getPropId())) {
                // 注意：以propId作为key，只会记住获得的最后一个名字
                MsgEntity msgEntity = (MsgEntity) object;
                if (msgEntity != null) {
                    // Replayed as non-group, so the prop reaches the display queue only if its
                    // propType is "2".
                    handleMessage(msgEntity, false);
                }
            }
        } else if (result instanceof PropBackResult) {
            PropBackResult tmp = (PropBackResult) result;
            if (!"0".equals(tmp.retCode)) {
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1008,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1009,
                        String.valueOf(tmp.retCode + tmp.retMsg));
            }
            List<PropBackListData> list = tmp.data == null ? null : tmp.data.list;
            // Same empty/loaded routing as the prop list, without updating the refresh time or
            // replaying messages.
            if (CollectionUtils.isCollectionEmpty(list)) {
                if (currentTab == 0) {
                    tabOneListener.onBackListEmpty();
                } else if (currentTab == 1) {
                    tabTwoListener.onBackListEmpty();
                }
            } else {
                setBackPropList(list);
                if (currentTab == 0) {
                    tabOneListener.onBackListLoaded();
                } else if (currentTab == 1) {
                    tabTwoListener.onBackListLoaded();
                }
            }
        }
    }

    public void setTabOneListener(TabListener tabOneListener) {
        this.tabOneListener = tabOneListener;
    }

    public void setTabTwoListener(TabListener tabTwoListener) {
        this.tabTwoListener = tabTwoListener;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 统一错误处理
     */
    @Override
    public void onRequestError(VolleyError volleyError) {
        // Routes by string tag; PROP_TAG also clears requesting so mode 2 refreshes can run again.
        // Errors without a string tag take no action here.
        Object object = volleyError.getTag();
        if (object instanceof String) {
            String tag = (String) object;
            if (("PROP_TAG")
                    .equals(tag)) {
                requesting = false;
                if (currentTab == 0) {
                    tabOneListener.onPropListError();
                } else if (currentTab == 1) {
                    tabTwoListener.onPropListError();
                }
            } else if (("GOLD_TAG").equals(tag)) {
                if (currentTab == 0) {
                    tabOneListener.onGoldError();
                } else if (currentTab == 1) {
                    tabTwoListener.onGoldError();
                }
            } else if (("BACK_PROP_TAG").equals(tag)) {
                if (currentTab == 0) {
                    tabOneListener.onBackListError();
                } else if (currentTab == 1) {
                    tabTwoListener.onBackListError();
                }
            }
        }
    }

    public int getSendMode() {
        // Returns 1 only when props are enabled and the room's praise status reads "1"; otherwise
        // returns 0.
        if (!propEnabled || !TextUtils.equals("1", ChatTextUtils.getPraiseStatus(roomInfo)))
            return 0;
        return 1;
    }

    /**
     * 道具信息已缓存时，将道具名和图标写入消息
     *
     * @param msgEntity 消息实体
     */
    public boolean updatePropInfo(MsgEntity msgEntity) {
        // On a cache hit with a non-empty name, it replaces the message content with the parsed
        // PropInfo carrying the cached name and bar icon, and returns true. A parse error or a
        // miss leaves the message unchanged and returns false.
        try {
            Gson gson = new Gson();
            PropInfo propInfo = gson.fromJson(String.valueOf(msgEntity.chat.content.value), PropInfo.class);
            PropInfoList cache = propInfoMap.get(Integer.parseInt(propInfo.propId));
            if (cache != null && !TextUtils.isEmpty(cache.name)) {
                propInfo.propName = cache.name;
                propInfo.propIcon = cache.barIcon;
                msgEntity.chat.content.value = propInfo;
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Each request kind reports empty, loaded or updated, or error; which listener receives the
     * call depends on currentTab when the response arrives.
     */
    public interface TabListener {
        void onPropListEmpty();

        void onPropListError();

        void onPropListLoaded();

        void onGoldError();

        void onGoldUpdated(String count);

        void onBackListEmpty();

        void onBackListError();

        void onBackListLoaded();
    }

    /**
     * onPropSend receives each type "2" prop while autoSend is on, with the queue paused;
     * onSendPrepared fires from resumeAfterSend just before the queue unpauses.
     */
    public interface SendListener {
        void onPropSend(PropModel propModel);

        void onSendPrepared();
    }
}
