/*
 * Shows one treasure-box lottery task as a card with a title, a task hint, six reward slots and
 * one action button whose text, background and click handling follow playStatus. The card is built
 * from a TreasureBoxTaskEntity and then driven from outside through setPlayStatus, setCountTime,
 * onTaskStatusList, onLuckDrawResult and onLuckDrawError, which ignore data tagged for another
 * taskId. A draw click asks the TaskActionListener for a draw and starts spin(), which steps a
 * highlight around the slots with posted callbacks. The later draw result only sets rewardState
 * and rewardIndex, and spin() reads them on its next step to decide where to stop.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.pp.sports.utils.NetworkUtils3;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.TaskStatEntity;
import com.mivaro.live2.entity.result.TreasureBoxTaskEntity;
import com.mivaro.live2.entity.result.TreasureLuckDrawResult;
import com.mivaro.live2.logic.chatroom.TaskActionListener;
import com.mivaro.sports.modulepublic.utils.CenteredImageSpan;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class TreasureBoxTaskItemView extends ConstraintLayout implements View.OnClickListener {

    private TextView bigTitleView;
    private TextView smallTitleView;
    private TextView clickButton;
    private TaskActionListener listener;
    /**
     * Slots are indexed 0 to 5 by the numeric tag of each child in root_group; a slot stays null
     * if no child carries its tag.
     */
    private TreasureLuckyPanItemView[] rewardItems;
    // 18 黄色, 19 绿色, 20 蓝色
    private int taskType = 18;
    private ImageView luckyPanImage;
    /**
     * Button state codes: 33 login, 34 ready to draw, 35 share first, 36 counting down, 37 already
     * drawn, 38 sold out, 39 drawing; the initial 0 matches no case in setPlayStatus.
     */
    private int playStatus = 0;
    private TreasureFlowLightView flowLightView;
    private Context context;
    ConstraintLayout rootGroup;
    /**
     * Holds watchTime minutes times 60, the unit formatTime reads as seconds; setCountTime
     * compares it with the elapsed value it is given.
     */
    private long countdownMillis = 0;
    private TreasureBoxTaskEntity taskEntity;
    private boolean spinning;//是否正在转圈的标记
    /**
     * rewardState is 0 while no result has arrived, STATE_REWARD_WON once the drawn reward is
     * found among the slots, and STATE_NO_REWARD otherwise; rewardIndex is the slot spin() must
     * stop on.
     */
    private int rewardIndex;
    private int rewardState;
    private final int STATE_NO_REWARD = 52;//没有奖励，比如奖励被抢光的情况
    private final int STATE_REWARD_WON = 53;//奖励中奖
    /**
     * currentIndex counts spin steps and lastIndex stays five ahead of it, so lastIndex % 6 is the
     * slot lit on the previous step; both return to 0 and 5 when a spin ends.
     */
    int currentIndex = 0;
    int lastIndex = 5;
    /**
     * Milliseconds between spin steps; it grows only during a winning spin.
     */
    long spinDelay = 200;

    /**
     * Only allocates the slot array; setupView, which binds views and data, runs only from the
     * three-argument constructor.
     */
    public TreasureBoxTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rewardItems = new TreasureLuckyPanItemView[6];
    }

    public TreasureBoxTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rewardItems = new TreasureLuckyPanItemView[6];
    }

    public TreasureBoxTaskItemView(Context context, TreasureBoxTaskEntity taskEntity, TaskActionListener listener) {
        super(context);
        rewardItems = new TreasureLuckyPanItemView[6];
        setupView(context, taskEntity, listener);
    }

    /**
     * Inflates the card into this view and keeps the entity and listener for later callbacks, then
     * collects the reward slots before bindData fills them.
     */
    private void setupView(Context context, TreasureBoxTaskEntity taskEntity, TaskActionListener listener) {
        this.context = context;
        this.taskEntity = taskEntity;
        this.listener = listener;
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.treasur_item_layout, this, true);
        clickButton = (TextView) findViewById(R.id.click_bt);
        bigTitleView = (TextView) findViewById(R.id.big_title_tv);
        smallTitleView = (TextView) findViewById(R.id.small_title_tv);
        luckyPanImage = (ImageView) findViewById(R.id.lucky_pan_iv);
        flowLightView = (TreasureFlowLightView) findViewById(R.id.flow_flash_view);
        clickButton.setOnClickListener(this);
        rootGroup = (ConstraintLayout) findViewById(R.id.root_group);

        // Each TreasureLuckyPanItemView child with a non-empty tag is placed by parsing the tag as
        // its slot number; a tag that fails to parse gives -1.
        for (int i = 0; i < rootGroup.getChildCount(); i++) {
            View child = rootGroup.getChildAt(i);
            if (child != null && child instanceof TreasureLuckyPanItemView && !TextUtils.isEmpty((CharSequence) child.getTag())) {
                int childIndex = SafeNumberParser.parseInt((String) child.getTag(), -1);
                // A tag outside 0 to 5 returns from setupView at once, so the disabled button and
                // bindData below are not applied.
                if (childIndex < 0 || childIndex > rewardItems.length - 1) {
                    return;
                }
                rewardItems[childIndex] = (TreasureLuckyPanItemView) child;
            }
        }

        // The button starts gray and disabled until bindData picks the real status.
        setRewardEnble(false);
        bindData();
    }

    private void bindData() {
        bigTitleView.setText(taskEntity.title);
        if (taskEntity.type != null) {
            switch (taskEntity.type) {
                case "1":
                    smallTitleView.setText("任务：进入直播间即可抽奖");
                    break;
                case "2":
                    smallTitleView.setText("任务：分享获取抽奖机会");
                    break;
                case "3":
                    smallTitleView.setText("任务：看直播" + taskEntity.watchTime + "分钟 获取抽奖机会");
                    break;
                default:
                    smallTitleView.setVisibility(GONE);
                    break;
            }
        } else {
            smallTitleView.setVisibility(GONE);
        }
        // Logged-out users get the login button (33) whatever the task type; otherwise stock and
        // type decide.
        if (!PPUserAccessManager.isLogin()) {
            setPlayStatus(33);
        } else {
            resolvePlayStatus();
        }
        // E.g. watchTime "3" gives 180, the value setCountTime counts down from.
        countdownMillis = SafeNumberParser.parseInt(taskEntity.watchTime) * 60;
        for (int i = 0; i < taskEntity.rewardList.size(); i++) {
            // Rewards past the sixth are dropped, since there are only six slots.
            if (i > 5) {
                return;
            }
            rewardItems[i].setEntity(taskEntity.rewardList.get(i));
        }
    }

    /**
     * hasStock "0" takes precedence over the type and gives sold out (38); types 1, 2 and 3 map to
     * 34, 35 and 36, and any other type leaves playStatus unchanged.
     */
    public void resolvePlayStatus() {
        if (TextUtils.equals("0", taskEntity.hasStock)) {
            setPlayStatus(38);
        } else if (taskEntity.type != null) {
            switch (taskEntity.type) {
                case "1":
                    setPlayStatus(34);
                    break;
                case "2":
                    setPlayStatus(35);
                    break;
                case "3":
                    setPlayStatus(36);
                    break;
            }
        }
    }

    /**
     * Recolours background, wheel image, titles and lights for 18, 19 or 20, then reapplies the
     * current status because setRewardEnble picks the button background from taskType. The lights
     * view is a TreasureFlowLightView but gets TreasureHorizontalFlowLightView constants, which
     * have the same values 35, 36 and 37.
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
        switch (taskType) {
            case 18:
                rootGroup.setBackgroundResource(R.drawable.treasure_task_yellow_bg);
                luckyPanImage.setImageResource(R.drawable.treasure_task_yellow__pan_bg);
                bigTitleView.setTextColor(Color.parseColor("#FF7B2D01"));
                smallTitleView.setTextColor(Color.parseColor("#FF7B2D01"));
                flowLightView.setType(TreasureHorizontalFlowLightView.TYPE_YELLOW);
                break;
            case 19:
                rootGroup.setBackgroundResource(R.drawable.treasure_task_green_bg);
                luckyPanImage.setImageResource(R.drawable.treasure_task_green_pan_bg);
                bigTitleView.setTextColor(Color.parseColor("#FF085745"));
                smallTitleView.setTextColor(Color.parseColor("#FF085745"));
                flowLightView.setType(TreasureHorizontalFlowLightView.TYPE_GREEN);
                break;
            case 20:
                rootGroup.setBackgroundResource(R.drawable.treasure_task_blue_bg);
                luckyPanImage.setImageResource(R.drawable.treasure_task_blue_pan_bg);
                bigTitleView.setTextColor(Color.parseColor("#FF0A3082"));
                smallTitleView.setTextColor(Color.parseColor("#FF0A3082"));
                flowLightView.setType(TreasureHorizontalFlowLightView.TYPE_BLUE);
                break;
        }
        setPlayStatus(playStatus);
    }

    /**
     * One step of the wheel: clears the previous slot, lights slot currentIndex % 6, then either
     * stops or schedules the next step spinDelay ms later. While rewardState is 0 it keeps
     * stepping at a steady pace, waiting for onLuckDrawResult or onLuckDrawError.
     */
    private void spin() {
        spinning = true;
        rewardItems[lastIndex % 6].setBackgroundResource(R.drawable.treasure_item_unselect_bg);
        rewardItems[currentIndex % 6].setBackgroundResource(R.drawable.treasure_item_select_bg);
        // No reward or a failed request stops on this step and clears every highlight, so no slot
        // looks won.
        if (rewardState == STATE_NO_REWARD) {
            spinning = false;
            lastIndex = 5;
            currentIndex = 0;
            rewardState = 0;
            resetRewardItems();
            flowLightView.stop();
        } else if ((rewardState == STATE_REWARD_WON) && currentIndex > 18 && currentIndex % 6 == rewardIndex) {
            spinning = false;
            lastIndex = 5;
            currentIndex = 0;
            // Opens the winning slot's reward dialog and marks the task drawn (37).
            rewardItems[rewardIndex].openRewardDialog(listener);
            setPlayStatus(37);
            rewardState = 0;
            rewardIndex = -1;
            flowLightView.stop();
        } else {
            lastIndex++;
            currentIndex++;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After step 12 of a winning spin each step waits 50 ms longer, e.g. 200, 250,
                    // 300 ms, so the wheel slows before it stops.
                    if (rewardState == STATE_REWARD_WON && currentIndex > 12) {
                        spinDelay = spinDelay + 50;
                    }
                    spin();
                }
            }, spinDelay);
        }
    }

    /**
     * Null slots are skipped.
     */
    private void resetRewardItems() {
        spinning = false;
        for (TreasureLuckyPanItemView item : rewardItems) {
            if (item != null) {
                item.setBackgroundResource(R.drawable.treasure_item_unselect_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks during a spin are ignored, so a second draw cannot be requested while the wheel
        // turns.
        if (v.getId() != R.id.click_bt || spinning) {
            return;
        }
        switch (playStatus) {
            case 33:
                if (listener != null) {
                    listener.login("PORTRAIT");
                }
                break;
            // Draw: checks the network, then starts the lights, asks the listener for a draw for
            // this taskId, reports the click, starts spinning and shows 39 until the result
            // arrives; without a listener nothing happens.
            case 34:
                if (!NetworkUtils3.isNetworkAvailable()) {
                    ToastUtils.showToast("网络异常，请检查网络设置");
                    return;
                }
                if (listener != null) {
                    flowLightView.start();
                    listener.requestLuckDraw(taskEntity.taskId);
                    listener.onLuckDrawClick("PORTRAIT", taskEntity.type);
                    spin();
                    setPlayStatus(39);
                }
                break;
            case 35:
                // Sharing needs the WeChat client, as reported by UMShareAPI; context must be an
                // Activity for this cast.
                if (!UMShareAPI.get(context).isInstall(((Activity) context), SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShortToast("您未安装微信客户端，请安装后重试");
                    return;
                }
                if (listener != null) {
                    // The task is reported complete through the listener before the share starts.
                    listener.completeTask(taskEntity.taskId, true);
                    listener.share("PORTRAIT");
                }
                break;
            default:
        }
    }

    /**
     * Enabled takes the colour of taskType, and any other taskType keeps the current background;
     * disabled always uses the gray background.
     */
    private void setRewardEnble(boolean enble) {
        if (enble) {
            switch (taskType) {
                case 18:
                    clickButton.setBackgroundResource(R.drawable.treasure_yellow_click_bg);
                    break;
                case 19:
                    clickButton.setBackgroundResource(R.drawable.treasure_green_click_bg);
                    break;
                case 20:
                    clickButton.setBackgroundResource(R.drawable.treasure_blue_click_bg);
                    break;
            }
            clickButton.setEnabled(enble);
        } else {
            clickButton.setEnabled(false);
            clickButton.setBackgroundResource(R.drawable.treasure_gray_click_bg);
        }
    }

    /**
     * Stops the lights so their 500 ms repost loop ends once the card leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flowLightView != null) {
            flowLightView.stop();
        }
    }

    // 延时改变状态
    public void delayPlayStatus(final int status, String tag) {
        // Only acts for this card's taskId, and the new status is applied 3000 ms later.
        if (!TextUtils.equals(tag, taskEntity.taskId)) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPlayStatus(status);
            }
        }, 3000);
    }

    /**
     * Stores the code and restyles the button; 36 sets no text because setCountTime writes the
     * countdown, and an unknown code only changes playStatus.
     */
    public void setPlayStatus(int status) {
        playStatus = status;
        switch (status) {
            case 33:
                clickButton.setTextSize(16);
                clickButton.setText("登录抽奖");
                setRewardEnble(true);
                break;
            case 34:
                clickButton.setTextSize(16);
                clickButton.setText("点击抽奖");
                countdownMillis = 0;
                setRewardEnble(true);
                break;
            case 35:
                clickButton.setTextSize(14);
                // The four leading spaces leave room: characters 0 and 1 are covered by the icon
                // span.
                SpannableStringBuilder builder = new SpannableStringBuilder("    分享节目后抽奖");
                // Icon side is 1.4 times the button's text size in pixels, read after
                // setTextSize(14), e.g. 42 px text gives a 58 px icon.
                Bitmap mBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.friends_circle_p)
                        , (int) (clickButton.getTextSize() * 1.4), (int) (clickButton.getTextSize() * 1.4), true);
                CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, mBitmap);
                builder.setSpan(centeredImageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickButton.setText(builder);
                setRewardEnble(true);
                break;
            case 36:
                clickButton.setTextSize(14);
                setRewardEnble(false);
                break;
            case 37:
                clickButton.setTextSize(16);
                clickButton.setText("已抽奖");
                countdownMillis = 0;
                setRewardEnble(false);
                break;
            case 38:
                clickButton.setTextSize(16);
                clickButton.setText("奖品抢光了");
                setRewardEnble(false);
                break;
            case 39:
                clickButton.setTextSize(16);
                clickButton.setText("抽奖中...");
                setRewardEnble(true);
                break;
        }
    }

    /**
     * Countdown for type "3" tasks still in stock: it shows the remainder while currentTime is
     * below countdownMillis and unlocks the draw when they are equal; larger values return early.
     */
    public void setCountTime(long currentTime) {
        if (!TextUtils.equals(taskEntity.type, "3") || currentTime > countdownMillis || TextUtils.equals(taskEntity.hasStock, "0")) {
            return;
        }
        if (playStatus != 36) {
            setPlayStatus(36);
        }
        // At zero remaining the listener is told the task is complete and the button turns ready
        // (34), which also sets countdownMillis to 0 so later ticks above 0 return early.
        if (currentTime == countdownMillis) {
            if (listener != null) {
                listener.completeTask(taskEntity.taskId, false);
            }
            setPlayStatus(34);
            return;
        }
        // E.g. countdownMillis 300 and currentTime 240 show "01:00后抽奖".
        clickButton.setText(formatTime(countdownMillis - currentTime) + "后抽奖");
    }

    /**
     * Two digits each for minutes and seconds: 125 gives "02:05", and minutes past 99 print in
     * full.
     */
    private String formatTime(long seconds) {
        long min = seconds / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d", min, second);
    }

    // 处理抽奖结果，确定轮盘停下的位置
    public void onLuckDrawResult(IResult result) {
        // Only draw results tagged with this taskId count; the tag is compared as a string.
        if (!(result instanceof TreasureLuckDrawResult)) {
            return;
        }
        if (!TextUtils.equals("" + String.valueOf(result.getTag()), taskEntity.taskId)) {
            return;
        }
        TreasureLuckDrawResult drawResult = (TreasureLuckDrawResult) result;
        // On success with a reward id, the stop slot is the one whose reward id matches.
        if (TextUtils.equals(drawResult.retCode, "0") && drawResult.data != null && !TextUtils.isEmpty(drawResult.data.rewardId)) {
            for (int i = 0; i < rewardItems.length; i++) {
                if (TextUtils.equals(rewardItems[i].getRewardId(), drawResult.data.rewardId)) {
                    // If the wheel is not turning the drawn status shows now; while it turns,
                    // spin() sets it on stopping.
                    if (!spinning) {
                        setPlayStatus(37);
                    }
                    rewardState = STATE_REWARD_WON;
                    rewardIndex = i;
                    return;
                }
            }
            // A reward id matching no slot is shown as sold out, and the wheel stops on its next
            // step.
            ToastUtils.showShortToast("来晚了，奖励被抢光了");
            // 奖励被抢光了
            setPlayStatus(38);
            rewardState = STATE_NO_REWARD;
            return;
        }
        // E999 is handled as already drawn: the button shows 37 and the wheel stops without a win.
        if (TextUtils.equals(drawResult.retCode, "E999")) {
            ToastUtils.showShortToast("您已经在此任务抽过奖");
            setPlayStatus(37);
            rewardState = STATE_NO_REWARD;
        } else {
            setPlayStatus(38);
            ToastUtils.showShortToast("来晚了，奖励被抢光了");
            rewardState = STATE_NO_REWARD;
        }
    }

    /**
     * A failed request for this task stops the wheel on its next step and returns the button to
     * ready (34) so the draw can be tried again.
     */
    public void onLuckDrawError(VolleyError error) {
        if (error.getTag() != null && TextUtils.equals(taskEntity.taskId, (CharSequence) error.getTag())) {
            ToastUtils.showShortToast("神灯系统超时，重试一下吧");
            rewardState = STATE_NO_REWARD;
            setPlayStatus(34);
        }
    }

    /**
     * Only the first entry with this taskId is used: gainFlag 1 or 2 shows drawn (37), otherwise
     * compFlag 1 shows ready (34), otherwise the status stays; an empty list changes nothing.
     */
    public void onTaskStatusList(List<TaskStatEntity> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        for (TaskStatEntity taskStatEntity : list) {
            if (!TextUtils.equals(taskStatEntity.taskId, taskEntity.taskId)) {
                continue;
            }
            if (TextUtils.equals(taskStatEntity.gainFlag, "1") || TextUtils.equals(taskStatEntity.gainFlag, "2")) {
                // 已经抽过了
                setPlayStatus(37);
                return;
            }
            if (TextUtils.equals(taskStatEntity.compFlag, "1")) {
                // 可以抽奖了
                setPlayStatus(34);
            }
            return;
        }
    }

}
