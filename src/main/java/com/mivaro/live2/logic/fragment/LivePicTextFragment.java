/*
 * Runs a live picture-and-text feed: a first page of messages, newer messages by timed polling,
 * and older ones by pull-up load-more. All three requests go through taskDataParam tagged "first",
 * "news" or "past", and resolveResultData and onRequestError branch on that tag. newestId and
 * oldestId are the cursors for the poll and history requests, and messageIds holds every accepted
 * id so repeats are dropped. Each batch is filtered and registered with the group-header cache,
 * then put at the top or the bottom of the list. When the user is scrolled away from the top,
 * polled messages raise an unread badge.
 */
package com.mivaro.live2.logic.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.live2.entity.model.PicTextEntity;
import com.mivaro.live2.entity.param.PicTextHistoryParam;
import com.mivaro.live2.entity.param.PicTextParam;
import com.mivaro.live2.entity.param.PicTextPollParam;
import com.mivaro.live2.entity.result.PicTextResult;
import com.mivaro.live2.logic.adapter.PicTextAdapter;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.ImageUrlUtils;
import com.mivaro.sports.modulepublic.widget.RoundImageView;
import com.mivaro.view.decoration.GroupHeaderDecoration;
import com.mivaro.view.decoration.HeaderViewCache;

import java.util.ArrayList;
import java.util.List;

public class LivePicTextFragment extends LiveBaseRvLazyFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String KEY_PIC_TEXT_STATUS = "live_pic_text_status";
    private static final String KEY_CHANNEL = "live_channel";
    private static final String KEY_LIVE_STATUS = "Live_status";
    /**
     * Server page size: a first page or history page holding at least this many messages, counted
     * before filtering, keeps load-more on.
     */
    private static final int MESSAGE_PAGE_SIZE = 30;
    /**
     * When true, polling is never started, and an empty first page clears the title and hides the
     * tip.
     */
    private boolean showStatus = false;
    private RelativeLayout startPage;
    private ImageView welcomeImage;
    private TextView tipText, stickText;
    public String liveStatus = "";
    private String channelId = "";
    private RelativeLayout stickParent;
    /**
     * Last top message of type "3" or "4"; a later answer without one leaves it in place.
     */
    private PicTextEntity stickyEntity;
    private RoundImageView stickImg;
    /**
     * Ids of every message accepted so far, across all three requests; filterMessages drops any
     * message whose id is already here.
     */
    private ArrayList<String> messageIds;
    protected TextView unreadMsgText, titlePicText;
    /**
     * Cursor for the history request, set from the first page and then from each history answer.
     */
    private String oldestId;
    private String pollUrl;
    /**
     * Cursor for polling, replaced by each first-page and poll answer, even one with no messages;
     * sent as an empty string when none is known.
     */
    private String newestId;
    private CountDownTimer pollTimer;
    /**
     * Used both as the timer period and as the poll request timeout; stays 5000 until a first page
     * with polling turned on sets it from pollSecond.
     */
    private int pollIntervalMs = 5000;
    private HeaderViewCache messageHelper;
    private GroupHeaderDecoration messageDecoration;

    //列表是否在最顶部
    protected boolean isAtTop = true;
    /**
     * Unread count shown in the badge; reset to 0 on reaching the top or tapping the badge.
     */
    protected int newMessageCount = 0;
    protected int firstVisiblePosition = 0;

    public static LivePicTextFragment newInstance(String channel, boolean status, String liveStatus) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_PIC_TEXT_STATUS, status);
        bundle.putString(KEY_CHANNEL, channel);
        bundle.putString(KEY_LIVE_STATUS, liveStatus);
        LivePicTextFragment fragment = new LivePicTextFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.live_pic_txt_fragment_layout;
    }

    @Override
    protected void initView(View rootView) {
        showStatus = getArguments().getBoolean(KEY_PIC_TEXT_STATUS);
        channelId = getArguments().getString(KEY_CHANNEL);
        liveStatus = getArguments().getString(KEY_LIVE_STATUS);

        mPullLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.pull_lo);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.general_rv);
        unreadMsgText = (TextView) rootView.findViewById(R.id.alert_unread_msg);
        welcomeImage = (ImageView) rootView.findViewById(R.id.welcome_iv);
        startPage = (RelativeLayout) rootView.findViewById(R.id.start_page);
        stickImg = (RoundImageView) rootView.findViewById(R.id.stick_img);
        stickParent = (RelativeLayout) rootView.findViewById(R.id.stick_parent);
        tipText = (TextView) rootView.findViewById(R.id.tip_tv);
        stickText = (TextView) rootView.findViewById(R.id.stick_text);
        titlePicText = (TextView) rootView.findViewById(R.id.title_pic_text);
        // The adapter starts with an empty list; all messages arrive later through
        // resolveResultData.
        mDataAdapter = new PicTextAdapter(getContext(), new ArrayList<PicTextEntity>(), liveStatus);
    }

    /**
     * Nothing happens here: the first request is sent from initExtra, after the header cache and
     * decoration exist.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initExtra() {
        super.initExtra();
        messageIds = new ArrayList<>();
        // The header cache must exist before any answer arrives, since updateMessageHelper writes
        // into it.
        messageHelper = new HeaderViewCache(getContext(), mRecyclerView.getWidth());
        messageDecoration = new GroupHeaderDecoration((PicTextAdapter) mDataAdapter, messageHelper);
        mRecyclerView.addItemDecoration(messageDecoration);
        // Pull-down is turned off because newer messages come by polling; onPullDownToRefresh is
        // left empty to match.
        mPullLayout.setEnabled(false);
        initListeners();
        requestFirstPage();
    }

    private void initListeners() {
        stickParent.setOnClickListener(this);
        unreadMsgText.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully visible,
                // and that falls into the else branch below, so it counts as being at the top.
                firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                Log.d("TAG", "onScrollStateChanged:  " + firstVisiblePosition + "****");
                if (firstVisiblePosition > 0) {
                    isAtTop = false;
                    // Unread messages sit at positions 0 to newMessageCount - 1. Once the user has
                    // scrolled up past some, the badge is reset to the number still above the
                    // view: 10 unread with position 4 now first gives a badge of 4.
                    if (firstVisiblePosition < newMessageCount) {
                        newMessageCount = 0;
                        updateUnreadCount(firstVisiblePosition);
                    }
                } else {
                    unreadMsgText.setVisibility(View.GONE);
                    isAtTop = true;
                    newMessageCount = 0;
                }
            }
        });
    }

    @Override
    public void onRequestError(VolleyError error) {
        // Only a history failure during load-more and a first-page failure are handled; a failed
        // poll is left alone and the timer simply tries again.
        if (TextUtils.equals((CharSequence) error.getTag(), "past") && mPullLayout.isLoadingMore()) {
            mPullLayout.loadMoreFailed(true);
        } else if (TextUtils.equals((CharSequence) error.getTag(), "first")) {
            showNetError();
        }
    }

    /**
     * 请求第一页数据
     */
    public void requestFirstPage() {
        if (NetworkUtils3.isNetworkAvailable()) {
            PicTextParam param = new PicTextParam();
            param.channelId = channelId;
            param.setTag("first");
            taskDataParam(param, true);
        } else {
            showNetError();
        }
    }

    /**
     * 轮询请求最新消息
     */
    public void pollNewMessages() {
        if (NetworkUtils3.isNetworkAvailable()) {
            // Before the first page sets a cursor, the poll is sent with an empty newestId rather
            // than null.
            if (TextUtils.isEmpty(newestId)) {
                newestId = "";
            }
            PicTextPollParam param = new PicTextPollParam();
            param.channelId = channelId;
            param.newestId = newestId;
            param.url = pollUrl;
            param.setTag("news");
            param.setTimeOut(pollIntervalMs);
            taskDataParam(param, true);
        }
    }

    /**
     * 上拉加载更多，获取更多历史消息
     */
    public void loadPastMessages() {
        // Unlike the other requests, this one skips the network check; onPullUpToRefresh makes
        // that check before calling here.
        PicTextHistoryParam param = new PicTextHistoryParam();
        param.channelId = channelId;
        param.oldestId = oldestId;
        param.setTag("past");
        taskDataParam(param, true);
    }

    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof PicTextResult) {
            PicTextResult picTextResult = (PicTextResult) result;
            if (TextUtils.equals(picTextResult.retCode, "0") && picTextResult.data != null) {
                if (TextUtils.equals("first", (CharSequence) picTextResult.getTag())) {//第一页
                    newestId = picTextResult.data.newestId;
                    oldestId = picTextResult.data.oldestId;
                    if (!CollectionUtils.isCollectionEmpty(picTextResult.data.messageList)) {
                        // Taken before filterMessages shrinks the list, for the load-more check
                        // below.
                        int receivedCount = picTextResult.data.messageList.size();
                        filterMessages(picTextResult.data.messageList);
                        showStickyMessage(picTextResult.data.topMessage);//粘性消息
                        //更新消息分组管理器
                        updateMessageHelper(picTextResult.data.messageList, true);
                        mDataAdapter.getDatas().addAll(0, picTextResult.data.messageList);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.smoothScrollToPosition(0);
                        if (receivedCount >= MESSAGE_PAGE_SIZE) {
                            mPullLayout.setLoadMoreEnable(true);
                        }
                        startPage.setVisibility(View.GONE);
                    } else {//无消息
                        startPage.setVisibility(View.VISIBLE);
                        if (showStatus) {
                            titlePicText.setText("");
                            tipText.setVisibility(View.GONE);
                        }
                    }
                    // Polling starts only on a first-page answer with pollFlag "1", and only when
                    // showStatus is false.
                    if (!showStatus && picTextResult.data.pollData != null &&
                            TextUtils.equals("1", picTextResult.data.pollData.pollFlag)) {//开启轮询
                        // pollSecond is in seconds: "5" gives 5000 ms. A value that parses to 0
                        // gives 0, which fails the 1000 ms check below, so no timer is made.
                        pollIntervalMs = SafeNumberParser.parseInt(picTextResult.data.pollData.pollSecond) * 1000;
                        pollUrl = picTextResult.data.pollData.pollUrl;
                        if (pollIntervalMs >= 1000 && !TextUtils.isEmpty(pollUrl)) {
                            // Period and total are both the interval, so onFinish fires once per
                            // interval. It polls and restarts the timer, which repeats until
                            // onDestroyView cancels it.
                            pollTimer = new CountDownTimer(pollIntervalMs, pollIntervalMs) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // do nothing
                                }

                                @Override
                                public void onFinish() {
                                    pollNewMessages();
                                    pollTimer.start();
                                }
                            };
                            pollTimer.start();
                        }
                    }
                } else if (TextUtils.equals("news", (CharSequence) picTextResult.getTag())) {//增量消息请求
                    filterMessages(picTextResult.data.messageList);
                    showStickyMessage(picTextResult.data.topMessage);//粘性消息
                    //更新消息分组管理器
                    updateMessageHelper(picTextResult.data.messageList, true);
                    // The cursor advances even if every new message was filtered out.
                    newestId = picTextResult.data.newestId;
                    if (!CollectionUtils.isCollectionEmpty(picTextResult.data.messageList)) {
                        //如果显示提示信息，消失
                        if (startPage.getVisibility() == View.VISIBLE) {
                            startPage.setVisibility(View.GONE);
                        }
                        mDataAdapter.getDatas().addAll(0, picTextResult.data.messageList);
                        // Only the inserted range is signalled, so rows already shown are not
                        // rebound.
                        mAdapter.notifyItemRangeInserted(0, picTextResult.data.messageList.size());
                        // At the top the list jumps to show the new rows; otherwise their count is
                        // added to the unread badge.
                        if (isAtTop) {
                            mRecyclerView.scrollToPosition(0);
                        } else {
                            updateUnreadCount(picTextResult.data.messageList.size());
                        }
                    }
                } else if (TextUtils.equals("past", (CharSequence) picTextResult.getTag())) {//获得往期消息
                    // A null list counts as 0 received messages.
                    int receivedCount = picTextResult.data.messageList == null ? 0 : picTextResult.data.messageList.size();
                    filterMessages(picTextResult.data.messageList);
                    updateMessageHelper(picTextResult.data.messageList, false);
                    oldestId = picTextResult.data.oldestId;
                    appendMessages(picTextResult.data.messageList, receivedCount);
                }
            } else {//请求失败且无数据
                // Only a first-page answer with a non-"0" code shows the error page; a "0" answer
                // without data leaves the screen unchanged.
                if (TextUtils.equals("first", (CharSequence) picTextResult.getTag()) && !TextUtils.equals(picTextResult.retCode, "0")) {
                    showNetError();
                }
            }
        }
    }

    /**
     * 过滤掉隐藏的消息以及无效的消息id
     */
    public void filterMessages(List<PicTextEntity> messageList) {
        if (!CollectionUtils.isCollectionEmpty(messageList)) {
            for (int i = 0; i < messageList.size(); i++) {
                PicTextEntity picTextEntity = messageList.get(i);
                // A message is kept only if it has an id not seen before and a non-empty type that
                // occurs inside the string "4231". So "2" or "31" passes and "5" does not.
                if (picTextEntity.messageId == null || messageIds.contains(picTextEntity.messageId) ||
                        TextUtils.isEmpty(picTextEntity.messageType) || !"4231".contains(picTextEntity.messageType)) {
                    messageList.remove(i);
                    // Stepping back after a removal makes the next pass read the element that slid
                    // into index i.
                    i--;
                } else {
                    // Recording the id here is what drops the same message from a later poll or
                    // history page.
                    messageIds.add(picTextEntity.messageId);
                }
            }
        }
    }

    private void updateMessageHelper(List<PicTextEntity> datas, boolean latest) {
        if (!CollectionUtils.isCollectionEmpty(datas)) {
            PicTextEntity entity;
            // Walking from the end, updateHeader gets each entity whose nodeValue differs from the
            // one before it, plus the entity at 0. For example, nodeValues A, A, B give calls for
            // B at 2 and A at 0.
            for (int i = datas.size() - 1; i >= 0; i--) {
                entity = datas.get(i);
                if (i <= 0 || !TextUtils.equals(entity.nodeValue, datas.get(i - 1).nodeValue)) {
                    // latest is true for first-page and poll batches and false for history
                    // batches.
                    messageHelper.updateHeader(entity, latest);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        if (!NetworkUtils3.isNetworkAvailable()) {
            mPullLayout.loadMoreFailed(true);
        } else {
            loadPastMessages();
        }
    }

    /**
     * 显示粘性消息
     */
    private void showStickyMessage(PicTextEntity entity) {
        // Only types "3" and "4" are shown as the sticky message; any other top message leaves the
        // bar as it was.
        if (entity != null && ("3".equals(entity.messageType) || "4".equals(entity.messageType))) {
            stickyEntity = entity;
            stickParent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.imgUrl)) {
                stickImg.setVisibility(View.VISIBLE);
                // Glide is not started for a context that is no longer alive.
                if (ActivityUtils.isContextAlive(getContext())) {
                    Glide.with(getContext())
                            .load(ImageUrlUtils.addSizeFormat(entity.imgUrl, DensityUtils.dp2px(70.0F), DensityUtils.dp2px(52.0F)))
                            .placeholder(R.drawable.placeholder_grey_small).dontAnimate().into(stickImg);
                }
            } else {
                stickImg.setVisibility(View.GONE);
            }
            stickText.setText(entity.title);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alert_unread_msg) {
            // Tapping the badge clears it and jumps to the newest message at position 0.
            unreadMsgText.setVisibility(View.GONE);
            isAtTop = true;
            newMessageCount = 0;
            mRecyclerView.scrollToPosition(0);
        } else if (id == R.id.stick_parent && stickyEntity != null && !TextUtils.isEmpty(stickyEntity.jumpUrl)) {
            //点击直播消息跳转埋点
            StatisticTracker.trackClickVideo("", liveStatus, stickyEntity.messageId, getContext());
            // Reached only when a sticky message with a non-empty jumpUrl exists; the click is
            // tracked first.
            PushJumpHelper.openWebViewIfValid(stickyEntity.jumpUrl, getContext(), "innerlink", false);
        }
    }

    /**
     * 显示网络异常
     */
    public void showNetError() {
        // Reuses the start page as an error page, swapping its image and hiding the title.
        startPage.setVisibility(View.VISIBLE);
        welcomeImage.setImageResource(R.drawable.error_net_3x);
        titlePicText.setVisibility(View.GONE);
        tipText.setText("");
    }

    /**
     * 更新未读消息计数
     */
    public void updateUnreadCount(int count) {
        // Counts are added only while the list is away from the top. The text is set in a post to
        // the view's message queue, and above 99 the badge reads "99+".
        if (!isAtTop && count > 0) {
            newMessageCount += count;
            if (unreadMsgText != null) {
                unreadMsgText.post(new Runnable() {
                    @Override
                    public void run() {
                        unreadMsgText.setText(new StringBuilder().append("")
                                .append(newMessageCount > 99 ? "99+" : "" + newMessageCount).append("").toString());
                        unreadMsgText.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * mData数据追加更多数据
     * 处理上拉加载的数据
     * Load-more stays on after a page that came full from the server, counted before filtering.
     */
    protected void appendMessages(List<PicTextEntity> result, int receivedCount) {
        if (result != null) {
            mDataAdapter.addAll(result);
            if (!CollectionUtils.isCollectionEmpty(result)) {
                mAdapter.notifyDataSetChanged();
            }
            if (mPullLayout != null) {
                if (receivedCount >= MESSAGE_PAGE_SIZE) {
                    mPullLayout.setLoadMoreEnable(true);
                    mPullLayout.loadMoreComplete(true);
                } else {
                    mPullLayout.setLoadMoreEnable(false);
                }
            }
        }
    }

    /**
     * 是否信息平铺显示
     */
    public void setCompactMode(boolean boo) {
        // Has effect only while the adapter is a PicTextAdapter.
        if (mDataAdapter != null) {
            if (mDataAdapter instanceof PicTextAdapter) {
                ((PicTextAdapter) mDataAdapter).setPlainWindow(boo);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onFinish from polling and restarting after the view is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
