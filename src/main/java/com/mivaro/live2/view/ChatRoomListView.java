package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.entity.result.ChatRoomTopic;
import com.mivaro.live2.logic.adapter.MsgListAdapter;
import com.mivaro.live2.utils.ChatTextUtils;

public class ChatRoomListView extends ChatListView {

    /**
     * These values match roleFilter in ChatListView.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_EXCLUDE_01 = 1;
    public static final int MODE_EXCLUDE_02 = 2;

    private TextView topicContentView;
    private View topicParentView;
    private String lastTopicUpdateTime = "";

    public ChatRoomListView(Context context) {
        this(context, null);
    }

    public ChatRoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_list_view;
    }

    /**
     * Called from the superclass constructor, before this class's field initializers run. Fields
     * assigned here must not have initializers, or they are reset afterwards. lastTopicUpdateTime
     * is unaffected because it is not assigned here.
     */
    @Override
    protected void initViews() {
        super.initViews();

        versusRationView = (VersusRationView) findViewById(R.id.versus_ration);
        topicContentView = (TextView) findViewById(R.id.topic_content);
        topicParentView = findViewById(R.id.topic_parent);

        adapter = new MsgListAdapter(context, msgList);
        recyclerView.setAdapter(adapter);
    }

    private VersusRationView versusRationView;

    public void showVersusRation(String homeScoreUrl, String awayScoreUrl, float homeScore, float awayScore) {
        // The versus bar is shown only while the topic bar is hidden.
        if (topicParentView.getVisibility() != VISIBLE) {
            versusRationView.setScoreAndRatio(homeScoreUrl, awayScoreUrl, homeScore, awayScore);
            versusRationView.setVisibility(VISIBLE);
        }
    }

    public void setTopic(ChatRoomTopic topic) {
        // A topic with the same updateTime is treated as already shown. Empty content returns
        // before updateTime is recorded, so a later call with content and the same time still
        // applies.
        if (TextUtils.isEmpty(topic.keyword) || TextUtils.equals(lastTopicUpdateTime, topic.updateTime)) return;

        if (TextUtils.isEmpty(topic.content)) return;

        lastTopicUpdateTime = topic.updateTime;

        // For content "abc" the text reads "# abc 点击参与 #".
        topicContentView.setText(ChatTextUtils.createColoredText(" 点击参与 ", R.color.color_1982FF)
                .append("#")
                .insert(0, "# " + topic.content));

        if (topicParentView.getVisibility() == GONE) {
            topicParentView.setVisibility(VISIBLE);
        }

        // 优先显示主题条
        if (versusRationView.getVisibility() == VISIBLE) {
            versusRationView.setVisibility(GONE);
        }

    }

    public void updateVersusRation(String homeScoreUrl, String awayScoreUrl) {
        versusRationView.loadIcons(homeScoreUrl, awayScoreUrl);
    }

    /**
     * @param mode MODE_ALL 全部显示，MODE_EXCLUDE_01 / MODE_EXCLUDE_02 按角色过滤
     */
    public void setMsgMode(int mode) {
        if (mode == this.roleFilter) return;

        switch (mode) {
            case MODE_ALL:
                this.roleFilter = MODE_ALL;
                msgList.clear();
                msgList.addAll(allMsgs);
                adapter.notifyDataSetChanged();
                scrollToBottom();
                break;
            case MODE_EXCLUDE_01:
                this.roleFilter = MODE_EXCLUDE_01;
                msgList.clear();
                for (MsgEntity item : allMsgs) {
                    // contains is a substring test, so roles "0", "2", "02" and the empty string
                    // are all dropped, as are null roles.
                    if (item.sender.role != null && !"02".contains(item.sender.role))
                        msgList.add(item);
                }

                adapter.notifyDataSetChanged();
                scrollToBottom();

                break;
            case MODE_EXCLUDE_02:
                this.roleFilter = MODE_EXCLUDE_02;
                msgList.clear();
                for (MsgEntity item : allMsgs) {
                    // Same substring test with "01": roles "0", "1", "01", the empty string and
                    // null are dropped.
                    if (item.sender.role != null && !"01".contains(item.sender.role))
                        msgList.add(item);
                }

                adapter.notifyDataSetChanged();
                scrollToBottom();

                break;
        }

        // Runs for any mode not equal to the current one. An unknown value leaves the list
        // unchanged but still clears the unread badge.
        atBottom = true;
        unreadAlertView.setVisibility(GONE);
        unreadCount = 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换时 滑动到底部
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollToBottom();
        }
    }

    public void setUnreadMarginBottom(int margin) {
        if (unreadAlertView.getVisibility() == VISIBLE) {
            // The layout params must be LinearLayout.LayoutParams, or the cast throws. The margin
            // is set only while the badge is visible.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) unreadAlertView.getLayoutParams();
            layoutParams.bottomMargin = margin;
            unreadAlertView.setLayoutParams(layoutParams);
        }
    }

    public int getVersusRationViewVisibility() {
        return versusRationView.getVisibility();
    }

    public int getTopicViewVisibility() {
        return topicParentView.getVisibility();
    }
}
