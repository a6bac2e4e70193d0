package com.mivaro.live2.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.logic.adapter.MsgAdapter;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Base chat list. It batches incoming messages, keeps the full history in allMsgs and the filtered
 * view in msgList, and tracks an unread badge while the user is scrolled up. Subclasses must set
 * adapter in initViews.
 */
public abstract class ChatListView extends RelativeLayout implements View.OnClickListener {
    protected MsgAdapter adapter;
    protected Context context;
    protected long lastFlushTime;
    protected int lastVisiblePosition = 0;
    protected List<MsgEntity> msgList = new ArrayList<>();
    protected boolean scrollPending = false;
    protected int unreadCount = 0;
    protected TextView unreadAlertView;
    protected String unreadCountText;
    protected List<MsgEntity> allMsgs = new ArrayList<>();
    protected List<MsgEntity> pendingMsgs = new ArrayList<>();
    protected int roleFilter = 0; // 0：不过滤 1：过滤角色0和2 2：过滤角色0和1
    private String sectionId;
    protected RecyclerView recyclerView;

    /**
     * Restarted by every queueMessage call, so it fires 1 s after the last one and flushes
     * whatever is still pending.
     */
    private CountDownTimer flushTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            lastFlushTime = System.currentTimeMillis();
            if (pendingMsgs != null) {
                // addMessages copies the entries into its own lists, so clearing must come after
                // it.
                addMessages(pendingMsgs);
                pendingMsgs.clear();
            }
        }
    };

    protected boolean atBottom = true;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        recyclerView = (RecyclerView) findViewById(R.id.general_rv);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        unreadAlertView = (TextView) findViewById(R.id.alert_unread_msg);

        initListeners();
    }

    private void initListeners() {
        unreadAlertView.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisiblePosition < recyclerView.getLayoutManager().getItemCount() - 1) {  //当不到最后一条时
                    // Cleared before the correction below, because updateUnreadCount ignores calls
                    // while atBottom is true. The correction passes a negative delta: unreadCount
                    // 10 with a gap of 4 passes -6, leaving 4.
                    atBottom = false;
                    //校正未读数量
                    if (recyclerView.getLayoutManager().getItemCount() - 1 - lastVisiblePosition < unreadCount)
                        updateUnreadCount(recyclerView.getLayoutManager().getItemCount() - 1 - lastVisiblePosition - unreadCount);
                } else {
                    unreadAlertView.setVisibility(View.GONE);
                    atBottom = true;
                    unreadCount = 0;
                }

            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set by insertMessages when the list had at most one child; the first attach then
                // scrolls after 100 ms.
                if (scrollPending) {
                    scrollPending = false;
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }, 100);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alert_unread_msg) {
            unreadCount = 0;
            unreadAlertView.setText("");
            unreadAlertView.setVisibility(View.GONE);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            atBottom = true;
            StatisticTracker.trackClickUpi("20000128", "直播模块-直播详情页-直播中-" + sectionId, context);
        }
    }

    //过滤新消息
    public void addMessages(List<MsgEntity> msgItemVos) {
        List<MsgEntity> sessionMsgs = new ArrayList<>();
        for (int i = 0; i < msgItemVos.size(); i++) {
            // role + "" turns null into "null", which matches nothing here. "345".contains is a
            // substring test, so roles "3", "4" and "5" always pass.
            if (roleFilter == 0 || TextUtils.equals(roleFilter + "", msgItemVos.get(i).sender.role) || "345".contains(msgItemVos.get(i).sender.role + ""))
                sessionMsgs.add(msgItemVos.get(i));
        }

        // allMsgs gets every message unfiltered, so setMsgMode can rebuild msgList from it.
        allMsgs.addAll(msgItemVos);
        insertMessages(sessionMsgs);
    }

    public void queueMessage(MsgEntity messageEntity) {
        flushTimer.cancel();
        pendingMsgs.add(messageEntity);
        flushTimer.start();

        long curTime = System.currentTimeMillis();
        // lastFlushTime starts at 0, so the first message flushes at once. Example: after a flush
        // at t=0, a message at t=0.4 s waits; another at t=1.1 s flushes both immediately.
        if (curTime - 1000 >= lastFlushTime) {
            flushTimer.cancel();
            addMessages(pendingMsgs);
            pendingMsgs.clear();
            lastFlushTime = curTime;
        }
    }

    public void appendMessage(MsgEntity entity) {
        allMsgs.add(entity);
        // Unlike addMessages, only role "4" bypasses the filter here. This path also skips the
        // queue and the trim.
        if (roleFilter == 0 || TextUtils.equals(roleFilter + "", entity.sender.role) || TextUtils.equals("4", entity.sender.role)) {
            msgList.add(entity);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            // Forces the list to the bottom wherever the user had scrolled.
            atBottom = true;
            unreadAlertView.setText("");
            unreadAlertView.setVisibility(View.GONE);
            unreadCount = 0;

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }, 200);

        }
    }

    public void insertMessages(List<MsgEntity> messageEntities) {
        if (messageEntities.isEmpty()) return;
        // Trims run before the new batch is added, so a list can exceed 500 by one batch. Example:
        // 501 entries drop their 201 oldest, leaving 300.
        if (allMsgs.size() > 500)
            trimList(allMsgs);
        if (msgList.size() > 500) {
            trimList(msgList);
            // Removal shifts every position, so a full refresh is needed.
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }

        // Has no effect while atBottom.
        updateUnreadCount(messageEntities.size());

        // Read before addAll so the inserted range starts at the old end.
        int itemCount = adapter.getItemCount();
        msgList.addAll(messageEntities);
        adapter.notifyItemRangeInserted(itemCount, messageEntities.size());

        if (atBottom) {
            unreadCount = 0;
            atBottom = true;
            unreadAlertView.setText("");
            unreadAlertView.setVisibility(View.GONE);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // With at most one child laid out, the scroll is deferred to
                    // onChildViewAttachedToWindow.
                    if (recyclerView.getChildCount() <= 1) {
                        scrollPending = true;
                    } else {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            });
        }
    }

    private void trimList(List<MsgEntity> dataList) {
        while (dataList.size() > 300) {
            dataList.remove(0);
        }
    }

    public void scrollToBottom() {
        if (recyclerView == null || adapter == null) {
            return;
        }

        // With 0 or 1 items nothing happens, and the unread state is not reset.
        if (adapter.getItemCount() > 1) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    unreadAlertView.setText("");
                    unreadAlertView.setVisibility(View.GONE);
                    atBottom = true;
                    unreadCount = 0;
                }
            });
        }

    }

    /**
     * n may be negative. Above 99 the badge reads "99+". The posted Runnable reads unreadCountText
     * when it runs, so it shows the latest value.
     */
    public void updateUnreadCount(final int n) {
        if (atBottom || n == 0) {
            return;
        }
        unreadCount += n;
        if (unreadCount > 99) {
            unreadCountText = "99+";
        } else {
            unreadCountText = unreadCount + "";
        }

        if (unreadAlertView != null) {
            unreadAlertView.post(new Runnable() {
                @Override
                public void run() {
                    unreadAlertView.setText(String.format(context.getString(R.string.chat_unread_msg), unreadCountText));
                    unreadAlertView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void scrollToBottomIfUnread() {
        if (unreadCount > 0) scrollToBottom();
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public RecyclerView getmRecyclerView() {
        return recyclerView;
    }

}
