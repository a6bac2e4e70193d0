/*
 * Hosts a pager of treasure-box task pages in a full-screen dialog and acts as the
 * TreasureCallback that network results are delivered to. onSuccess dispatches by result type. A
 * box result with tasks builds one TreasureBoxTaskItemView per task and sets up the pager, while
 * state, luck-draw, countdown and play-status updates fan out to every view in taskViews. Failed
 * loads and some retCodes reveal the error layout with a message. show and cancel tell the
 * TaskActionListener through notifyHidden(false) and notifyHidden(true).
 */
package com.mivaro.live2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.TreasureBoxResult;
import com.mivaro.live2.entity.result.TreasureBoxTaskEntity;
import com.mivaro.live2.entity.result.TreasureLuckDrawResult;
import com.mivaro.live2.entity.result.TreasureReportUserStateResult;
import com.mivaro.live2.entity.result.TreasureRewardMsgResult;
import com.mivaro.live2.entity.result.TreasureUserStateResult;
import com.mivaro.live2.logic.chatroom.TaskActionListener;
import com.mivaro.live2.logic.chatroom.TreasureCallback;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TreasureBoxDialog implements View.OnClickListener, TreasureCallback {
    private Context context;
    private Dialog dialog;
    private ViewPager pager;
    private PropIndicatorView indicator;
    private View topEmptyView;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private MessageRollUpView rollUpView;
    /**
     * Filled from a successful box result and handed to TreasureRuleDialog. It is null until then.
     */
    private String actRule;
    /**
     * Held only for getTag and setTag; nothing in this class reads it.
     */
    private String tag;
    /**
     * One-shot flag, so the orientation report is sent at most once per dialog instance.
     */
    private boolean pageSelectedReported;
    private TaskActionListener callback;

    /**
     * updateTasks replaces this list instead of clearing it. Every fan-out method iterates it, so
     * before the first load they do nothing.
     */
    List<TreasureBoxTaskItemView> taskViews = new ArrayList<>();

    public TreasureBoxDialog(Context context, TaskActionListener callback) {
        initViews(context, callback);
    }

    private void initViews(Context context, TaskActionListener callback) {
        this.context = context;
        this.callback = callback;
        TreasureContainerLayout ruleContainerLayout = new TreasureContainerLayout(context);
        LayoutInflater.from(context).inflate(R.layout.treasur_box_layout, ruleContainerLayout, true);
        dialog = new Dialog(context, R.style.Chat_Room_Input) {
            @Override
            public void cancel() {
                // The dialog closes first, then the roll-up messages are cleared and the listener
                // is told the box is hidden.
                super.cancel();
                if (rollUpView != null) {
                    rollUpView.removeAllItems();
                }
                if (callback != null) {
                    callback.notifyHidden(true);
                }
            }

            @Override
            public void show() {
                // notifyHidden(false) is sent after super.show(), so the listener hears about it
                // once the window is up.
                super.show();
                if (callback != null) {
                    callback.notifyHidden(false);
                }

            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }

        };
        ruleContainerLayout.findViewById(R.id.close_ic).setOnClickListener(this);
        indicator = ruleContainerLayout.findViewById(R.id.view_indicator);
        topEmptyView = ruleContainerLayout.findViewById(R.id.top_empty);
        pager = ruleContainerLayout.findViewById(R.id.view_pager_treasure);
        rollUpView = ruleContainerLayout.findViewById(R.id.animation_view);
        rollUpView.setOnClickListener(this);
        topEmptyView.setOnClickListener(this);
        errorLayout = ruleContainerLayout.findViewById(R.id.err_parent_rl);
        errorLayout.setOnClickListener(this);
        errorText = ruleContainerLayout.findViewById(R.id.err_content);
        ruleContainerLayout.findViewById(R.id.treasure_box_text_rule).setOnClickListener(this);
        // The top area spans the screen width, with height equal to width / 1.778. For example,
        // 1080 px gives 607 px.
        ViewGroup.LayoutParams topcontentParams = topEmptyView.getLayoutParams();
        topcontentParams.width = ScreenUtils.getScreenWidth();
        topcontentParams.height = (int) (topcontentParams.width / 1.778);
        topEmptyView.setLayoutParams(topcontentParams);
        dialog.setContentView(ruleContainerLayout);

        WindowManager.LayoutParams wmLp = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        wmLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmLp);
    }

    /**
     * Builds a fresh adapter over the current taskViews and sizes the indicator to match. With
     * three or more pages, both start on index size / 2: 5 tasks give 2 and 4 tasks give 2. With
     * fewer than three, the first page is kept.
     */
    private void setupPager() {
        TreasureViewPagerAdapter pagerAdapter = new TreasureViewPagerAdapter(taskViews, context);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(DensityUtils.dp2px(10));
        // The final 0 is the layer type passed to the transformer, which is View.LAYER_TYPE_NONE.
        pager.setPageTransformer(false, new ScaleTransformer(), 0);
        indicator.setPageCount(taskViews.size());
        if (taskViews.size() >= 3) {
            pager.setCurrentItem(taskViews.size() / 2);
            indicator.setSelectedPage(taskViews.size() / 2);
        }
        // The listener is added after setCurrentItem, so the initial centering is not seen as a
        // selection. The first page the user reaches triggers the report.
        addPageListener();
    }

    private void addPageListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!pageSelectedReported) {
                    // Sent on the first user page change only, with the fixed "PORTRAIT" value.
                    callback.reportOrientation("PORTRAIT");
                    pageSelectedReported = true;
                }
                indicator.setSelectedPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_empty || id == R.id.close_ic) {
            dialog.cancel();
        } else if (id == R.id.treasure_box_text_rule) {
            // Each tap opens a new rule dialog with the current actRule, which may still be null
            // if no box result has arrived.
            new TreasureRuleDialog(context, actRule).show();
        }
    }

    @Override
    public void onSuccess(IResult result) {
        // Results are told apart by runtime type, and each type has its own handling below.
        if (result instanceof TreasureBoxResult) {
            TreasureBoxResult boxResult = (TreasureBoxResult) result;
            // A "0" code with no data or an empty task list shows the same generic failure text as
            // an unknown code. E501 and E888 get their own messages.
            if (TextUtils.equals("0", boxResult.retCode)) {
                if (boxResult.data == null || CollectionUtils.isCollectionEmpty(boxResult.data.taskList)) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText("加载失败了");
                } else {
                    updateTasks(boxResult.data.taskList);
                    actRule = boxResult.data.actRule;
                }
            } else if (TextUtils.equals("E501", boxResult.retCode)) {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText("遗憾~ 神灯奖品已派发完，下次早点来哦");

            } else if (TextUtils.equals("E888", boxResult.retCode)) {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText("遗憾~ 神灯奖品已经下线了，期待下次再见吧");
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText("加载失败了");
            }
        } else if (result instanceof TreasureUserStateResult) {
            TreasureUserStateResult stateResult = (TreasureUserStateResult) result;
            // Task states are forwarded to every task view only when the code is "0" and data is
            // present. Otherwise the update is ignored.
            if (TextUtils.equals(stateResult.retCode, "0") && stateResult.data != null) {
                for (TreasureBoxTaskItemView itemView : taskViews) {
                    itemView.onTaskStatusList(stateResult.data.taskStateList);
                }
            }
        } else if (result instanceof TreasureReportUserStateResult) {
            // report results need no handling
        } else if (result instanceof TreasureRewardMsgResult) {
            TreasureRewardMsgResult msgResult = (TreasureRewardMsgResult) result;
            if (TextUtils.equals("0", msgResult.retCode)) {
                if (msgResult.data != null) {
                    // The barrage list goes to the roll-up view only on a "0" code with data.
                    rollUpView.setMsgEntityList(msgResult.data.barrageList);
                }
            }
        } else if (result instanceof TreasureLuckDrawResult) {
            TreasureLuckDrawResult luckDrawResult = (TreasureLuckDrawResult) result;
            // E888 reveals the offline message, but the result is still passed to every task view
            // below.
            if (TextUtils.equals("E888", luckDrawResult.retCode)) {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText("遗憾~ 神灯奖品已经下线了，期待下次再见吧");

            }
            for (TreasureBoxTaskItemView itemView : taskViews) {
                itemView.onLuckDrawResult(result);
            }
        }
    }


    @Override
    public void onError(VolleyError volleyError) {
        // A tag of "init" marks the first load, which shows the error layout. Any other error,
        // including an untagged one, is passed to each task view as a luck-draw error.
        if (volleyError.getTag() != null && TextUtils.equals((CharSequence) volleyError.getTag(), "init")) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText("加载失败了");
        } else {
            for (TreasureBoxTaskItemView itemView : taskViews) {
                itemView.onLuckDrawError(volleyError);
            }
        }
    }

    @Override
    public void setCountTime(long countTime) {
        for (TreasureBoxTaskItemView itemView : taskViews) {
            itemView.setCountTime(countTime);
        }
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void resolvePlayStatus() {
        for (TreasureBoxTaskItemView itemView : taskViews) {
            itemView.resolvePlayStatus();
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void delayPlayStatus(String joinToken) {
        for (TreasureBoxTaskItemView itemView : taskViews) {
            // Each task view gets the same fixed first argument together with the join token.
            itemView.delayPlayStatus(34, joinToken);
        }
    }


    /**
     * Public entry for task data. It builds new views that all share the dialog's
     * TaskActionListener, then sets up the pager again.
     */
    public void updateTasks(List<TreasureBoxTaskEntity> taskEntities) {
        taskViews = new ArrayList<>();
        for (TreasureBoxTaskEntity taskEntity : taskEntities) {
            TreasureBoxTaskItemView taskItemView = new TreasureBoxTaskItemView(context, taskEntity, callback);
            taskViews.add(taskItemView);
        }
        setupPager();
    }


    private class TreasureContainerLayout extends LinearLayout {

        public TreasureContainerLayout(Context context) {
            super(context);
        }

        public TreasureContainerLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public TreasureContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // A configuration change cancels, so roll-up items are cleared and notifyHidden(true)
            // is sent.
            dialog.cancel();
            super.onConfigurationChanged(newConfig);
        }
    }

}
