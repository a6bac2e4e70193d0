/*
 * A side panel for a treasure-box feature that shows beside the video player when it scales.
 * Network results arrive through onSuccess and onError; a task list builds a tab strip and one
 * TreasureBoxHorizontalTaskItemView per task, and the selected task's view is placed in
 * luckyPanLayout. Task views are first attached when the slide-in animation ends; slidIn records
 * this so a task list that arrives later is shown at once. Most other callbacks are passed on to
 * every task view, scaling back to original size stops the current task and hides the result
 * overlay, and setLuckRequstView fills and shows that overlay.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.TreasureBoxResult;
import com.mivaro.live2.entity.result.TreasureBoxRewardEntity;
import com.mivaro.live2.entity.result.TreasureBoxTaskEntity;
import com.mivaro.live2.entity.result.TreasureLuckDrawResult;
import com.mivaro.live2.entity.result.TreasureReportUserStateResult;
import com.mivaro.live2.entity.result.TreasureRewardMsgResult;
import com.mivaro.live2.entity.result.TreasureUserStateResult;
import com.mivaro.live2.logic.chatroom.RewardListener;
import com.mivaro.live2.logic.chatroom.TaskActionListener;
import com.mivaro.live2.logic.chatroom.TreasureCallback;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.statistics.view.IScaleWindowRightContentView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;

import java.util.ArrayList;
import java.util.List;

public class TreasureBoxContentView extends LinearLayout implements RewardListener, TreasureCallback, IScaleWindowRightContentView {
    /**
     * Reward overlay inflated from the layout; it receives the same task listener as the task
     * views.
     */
    private TreasureBoxHorizontalResultView resultView;
    private Context context;
    private TaskActionListener treasureListener;
    private RelativeLayout luckyPanLayout;
    /**
     * 各任务的布局
     */
    List<TreasureBoxHorizontalTaskItemView> taskItemViews = new ArrayList<>();
    private RelativeLayout errorLayout;
    private TextView errorContent;
    /**
     * tag字段
     */
    private String tagValue;

    /**
     * scale的回调接口
     */
    private VideoPlayerScaleLayout.ScaleControllerCallBak scaleCallBak;

    /**
     * Tab strip whose children are TextViews tagged with their position, which matches the task's
     * position in taskItemViews.
     */
    private LinearLayout lempNameLayout;
    /**
     * Tab labels, taken in turn by position modulo 3.
     */
    private String[] lempNames = new String[]{"", "", ""};
    /**
     * Makes only the first tab click on this view report onLempTabClick.
     */
    boolean landscapeNotified = true;
    /**
     * Position in taskItemViews of the task view currently shown; it starts at 0, the tab styled
     * as selected.
     */
    private int currentIndex = 0;
    /** The panel has slid in beside the player: tasks answered after that show at once. */
    private boolean slidIn;
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (landscapeNotified) {
                treasureListener.onLempTabClick("LANDSCAPE");
                landscapeNotified = false;
            }
            // The tab's Integer tag becomes a string, which is parsed back into the tab position.
            selectTab(SafeNumberParser.parseInt("" + v.getTag()));
        }
    };

    public TreasureBoxContentView(Context context, TaskActionListener listener) {
        super(context);
        initView(context, listener);
    }

    private void initView(Context context, TaskActionListener treasureListener) {
        this.context = context;
        this.treasureListener = treasureListener;

        LayoutInflater.from(this.context).inflate(R.layout.treasure_content_viewl_layout, this);
        lempNameLayout = findViewById(R.id.linear_lemp_name);
        lempNameLayout.setGravity(Gravity.CENTER);
        luckyPanLayout = findViewById(R.id.lucky_pan_rl);
        errorLayout = findViewById(R.id.err_parent_rl);
        errorContent = findViewById(R.id.err_content);
        resultView = findViewById(R.id.treasure_resultview);
        resultView.setTreasureLister(treasureListener);
    }

    /**
     * Only a count of 1 hides the strip; other counts leave its visibility as it is. New tabs are
     * appended to whatever the strip already holds.
     */
    public void buildLempTabs(int count) {
        switch (count) {
            case 1:
                lempNameLayout.setVisibility(GONE);
            case 2:
            case 3:
        }


        for (int i = 0; i < count; i++) {
            // Each tab has a fixed size of 75 by 32 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(75), DensityUtils.dip2px(32));

            TextView textview = new TextView(context);
            textview.setText(lempNames[i % 3]);
            textview.setTextSize(15);
            textview.setGravity(Gravity.CENTER);

            // The first tab starts selected with a 2 dp left margin, the last gets a 2 dp right
            // margin, and middle ones get none; with 3 tasks, tab 0 is selected and tab 2 carries
            // the right margin. With one task only the first branch runs.
            if (i == 0) {
                textview.setTextColor(getResources().getColor(R.color.white));
                textview.setBackgroundResource(R.drawable.treasure_box_luckdraw_lempname_item_bg);
                params.setMargins(DensityUtils.dip2px(2), 0, 0, 0);
            } else if (count - i == 1) {
                textview.setTextColor(getResources().getColor(R.color.white_0_5));
                params.setMargins(0, 0, DensityUtils.dip2px(2), 0);
            } else {
                textview.setTextColor(getResources().getColor(R.color.white_0_5));
                params.setMargins(0, 0, 0, 0);
            }
            // The listener reads this position back to choose the task.
            textview.setTag(i);
            textview.setOnClickListener(tabClickListener);
            textview.setLayoutParams(params);
            lempNameLayout.addView(textview);

        }
    }


    /**
     * Restyles every tab, then swaps the shown task view. The index must be a valid position in
     * taskItemViews, which holds when tabs and tasks come from the same setTasks call.
     */
    private void selectTab(int index) {
        for (int i = 0; i < lempNameLayout.getChildCount(); i++) {
            if (i == index) {
                TextView textView = (TextView) lempNameLayout.getChildAt(index);
                textView.setBackgroundResource(R.drawable.treasure_box_luckdraw_lempname_item_bg);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                TextView textView = (TextView) lempNameLayout.getChildAt(i);
                textView.setBackgroundResource(R.drawable.treasure_box_luckdraw_lempname_bg);
                textView.setTextColor(getResources().getColor(R.color.white_0_5));
            }
        }

        // Swaps only on a real change, so clicking the selected tab again leaves the shown view as
        // it is.
        if (currentIndex != index) {
            luckyPanLayout.removeView(taskItemViews.get(currentIndex));
            luckyPanLayout.addView(taskItemViews.get(index));
        }
        currentIndex = index;
    }

    public void setTasks(List<TreasureBoxTaskEntity> taskList) {

        // A null or empty task list changes nothing. Tabs are built first so that tab i and task
        // view i share a position.
        if (!CollectionUtils.isCollectionEmpty(taskList)) {

            buildLempTabs(taskList.size());

            for (int i = 0; i < taskList.size(); i++) {
                TreasureBoxHorizontalTaskItemView itemView = new TreasureBoxHorizontalTaskItemView(context, taskList.get(i), treasureListener, this);
                taskItemViews.add(itemView);
                // The task type is set by position modulo 3: positions 0, 3, … get 18, positions
                // 1, 4, … get 20, and positions 2, 5, … get 19.
                switch (i % 3) {
                    case 0:
                        itemView.setTaskType(18);
                        break;
                    case 1:
                        itemView.setTaskType(20);
                        break;
                    case 2:
                        itemView.setTaskType(19);
                        break;
                }
            }
            // The slide-in animation has already ended, so the current task view is attached now
            // instead of waiting for it.
            if (slidIn) {
                onScaledToMiddleSizeAnimatorEnd();
            }

        }

    }

    @Override
    public void onScaledToMiddleSizeAnimatorStart() {
        // Reports false when the panel starts to slide in; onScaledToOriginalSized reports true.
        treasureListener.onScaleChanged(false);


    }

    @Override
    public void onScaledToMiddleSizeAnimatorEnd() {
        slidIn = true;
        // Attaches the current task view only when the panel is empty and tasks exist, so repeated
        // animation ends never add it twice.
        if (luckyPanLayout.getChildCount() == 0 && taskItemViews.size() != 0) {
            luckyPanLayout.addView(taskItemViews.get(currentIndex));
        }

    }

    @Override
    public void onScaledToOriginalSized() {
        treasureListener.onScaleChanged(true);

        // Only the task view currently shown is asked to stop.
        if (taskItemViews.size() != 0) {
            taskItemViews.get(currentIndex).requestStop();
        }

        if (resultView.getVisibility() == View.VISIBLE) {
            resultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setScaleControllerCallBak(VideoPlayerScaleLayout.ScaleControllerCallBak scaleCallBak) {
        this.scaleCallBak = scaleCallBak;
    }

    @Override
    public void onBackKeyClick() {
        // Without a scale callback the back key does nothing here.
        if (scaleCallBak != null) {
            scaleCallBak.controlScaleToOriginalSizeWithEnd(true);
            scaleCallBak.controlResetPlayerViewStatus();
        }
    }

    @Override
    public boolean keepMiddleSizeWhileOrientationPortrait() {
        return false;
    }

    @Override
    public void onSuccess(IResult result) {
        // Chooses the handling by the concrete result type; types not listed are ignored.
        if (result instanceof TreasureBoxResult) {

            TreasureBoxResult result2 = (TreasureBoxResult) result;
            // Only retCode "0" with a non-null data object and a non-empty task list builds the
            // tasks; any other outcome shows the error layout with a message.
            if (TextUtils.equals("0", result2.retCode) && result2.data != null && !CollectionUtils.isCollectionEmpty(result2.data.taskList)) {
                this.setTasks(result2.data.taskList);
            } else if (TextUtils.equals("", result2.retCode)) {
                errorLayout.setVisibility(VISIBLE);
                errorContent.setText("遗憾~\n 神灯奖品已派发完，下次早点来哦");

            } else if (TextUtils.equals("", result2.retCode)) {
                errorLayout.setVisibility(VISIBLE);
                errorContent.setText("遗憾~\n 神灯奖品已经下线了，期待下次再见吧");
            } else {
                errorLayout.setVisibility(VISIBLE);
                errorContent.setText("");
            }
        } else if (result instanceof TreasureUserStateResult) {
            TreasureUserStateResult result2 = (TreasureUserStateResult) result;

            // Task states are passed to every task view only when retCode is "0" and data is
            // present.
            if (TextUtils.equals(result2.retCode, "0")) {
                if (result2.data != null) {

                    for (TreasureBoxHorizontalTaskItemView view : taskItemViews) {
                        view.onTaskStatsLoaded(result2.data.taskStateList);
                    }

                }
            }
        } else if (result instanceof TreasureReportUserStateResult) {
            // 无需处理
        } else if (result instanceof TreasureRewardMsgResult) {
            // 无需处理
        } else if (result instanceof TreasureLuckDrawResult) {
            TreasureLuckDrawResult result2 = (TreasureLuckDrawResult) result;
            if (TextUtils.equals("", result2.retCode)) {
                errorLayout.setVisibility(VISIBLE);
                errorContent.setText("遗憾~\n 神灯奖品已经下线了，期待下次再见吧");
            }

            // Every task view receives the draw result whatever its retCode.
            for (TreasureBoxHorizontalTaskItemView view : taskItemViews) {
                view.onLuckDrawResult(result);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Errors tagged "init" show the error layout; all others go to every task view. The tag
        // must be a CharSequence for the cast.
        if (error.getTag() != null && TextUtils.equals((CharSequence) error.getTag(), "init")) {
            errorLayout.setVisibility(VISIBLE);
            errorContent.setText("");
        } else {
            for (TreasureBoxHorizontalTaskItemView view : taskItemViews) {
                view.onLuckDrawError(error);
            }
        }
    }

    @Override
    public void setCountTime(long countTime) {
        for (TreasureBoxHorizontalTaskItemView view : taskItemViews) {
            view.setCountTime(countTime);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void resolvePlayStatus() {
        for (TreasureBoxHorizontalTaskItemView view : taskItemViews) {
            view.refreshPlayStatus();
        }
    }

    @Override
    public void setTag(String tag) {
        this.tagValue = tag;
    }

    @Override
    public void delayPlayStatus(String state) {
        for (TreasureBoxHorizontalTaskItemView view : taskItemViews) {
            // Passes the given state to every task view for task type 34.
            view.setPlayStatusForTask(34, state);
        }
    }

    @Override
    public String getTag() {
        return tagValue;
    }

    @Override
    public void setLuckRequstView(TreasureBoxRewardEntity rewardEntity) {
        // Fills the overlay before showing it so no stale reward is shown.
        resultView.setEntity(rewardEntity);
        resultView.setVisibility(VISIBLE);
    }

}
