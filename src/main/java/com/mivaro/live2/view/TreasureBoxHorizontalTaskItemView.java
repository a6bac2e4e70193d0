/*
 * A landscape lucky-draw panel for one treasure-box task: it inflates a layout with six prize
 * cells, shows the task's titles and drives one button whose label, size and enabled state follow
 * an integer play status. Clicking in the draw state sends a draw request through the
 * TaskActionListener and starts spinStep, which moves the highlight and reschedules itself on the
 * view's handler. The draw response arrives separately through onLuckDrawResult or
 * onLuckDrawError, which set resultCode and winningIndex; spinStep reads these to decide when and
 * where to stop. For watch-time tasks, setCountTime counts down and switches to the draw state
 * when elapsed time reaches countdownTarget.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.TaskStatEntity;
import com.mivaro.live2.entity.result.TreasureBoxTaskEntity;
import com.mivaro.live2.entity.result.TreasureLuckDrawResult;
import com.mivaro.live2.logic.chatroom.RewardListener;
import com.mivaro.live2.logic.chatroom.TaskActionListener;
import com.mivaro.sports.modulepublic.utils.CenteredImageSpan;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class TreasureBoxHorizontalTaskItemView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView bigTitleView;
    private TextView smallTitleView;
    private TextView clickButton;
    private ImageView luckyPanImage;
    private ImageView lempImage;
    private ImageView panBgImage;
    private TreasureHorizontalFlowLightView flowFlashView;

    private RelativeLayout rootGroup;
    private TreasureBoxTaskEntity taskEntity;
    private RewardListener rewardListener;
    private TaskActionListener playListener;
    private int playStatus = 0;
    /**
     * Six prize cells, filled in setupViews from children whose string tag is "0" to "5"; the tag
     * is the index.
     */
    private TreasureLuckyPanHorizontalItemView[] itemViews = new TreasureLuckyPanHorizontalItemView[6];
    /**
     * True while the spinStep loop runs; onClick ignores the button during that time.
     */
    private boolean spinning; // 旋转转动
    /**
     * Colour theme code (18, 19 or 20) set by setTaskType; setRewardEnble also uses it to pick the
     * enabled lamp image.
     */
    private int taskType = 18;
    /**
     * Watch time in seconds (minutes times 60). Setting status 34 or 37 sets it to 0, so later
     * setCountTime calls with a positive time do nothing.
     */
    private long countdownTarget = 0; // 倒计时设置时间


    /**
     * Result codes the spin loop checks; 0 means no draw result has arrived yet.
     */
    private final int resultMissCode = 52;
    private final int resultWinCode = 53;
    private int resultCode; // 请求返回状态码
    /**
     * Index 0 to 5 into both itemViews and rewardList; set to -1 once a win has been shown.
     */
    private int winningIndex; // 中奖项
    
    public TreasureBoxHorizontalTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreasureBoxHorizontalTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The constructor that runs all setup; the entity must be non-null because bindData reads it
     * at once.
     */
    public TreasureBoxHorizontalTaskItemView(Context context,
                                             TreasureBoxTaskEntity taskEntity,
                                             TaskActionListener playListener,
                                             RewardListener rewardListener) {
        super(context);
        setupViews(context, taskEntity, playListener, rewardListener);
    }

    private void setupViews(Context context,
                            TreasureBoxTaskEntity taskEntity,
                            TaskActionListener playListener,
                            RewardListener rewardListener) {
        this.context = context;
        this.taskEntity = taskEntity;
        this.playListener = playListener;
        this.rewardListener = rewardListener;
        this.setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.treasur_horizontal_item_layout, this, true);

        clickButton = (TextView) findViewById(R.id.treasure_box_horizontal_click_bt);
        bigTitleView = (TextView) findViewById(R.id.treasure_box_horizontal_big_title_tv);
        smallTitleView = (TextView) findViewById(R.id.treasure_box_horizontal_small_title_tv);

        luckyPanImage = (ImageView) findViewById(R.id.treasure_box_horizontal_lucky_pan_iv);
        lempImage = (ImageView) findViewById(R.id.treasure_box_horizontal_lemp);
        panBgImage = (ImageView) findViewById(R.id.treasure_box_horizontal_pan_bg);
        flowFlashView = (TreasureHorizontalFlowLightView) findViewById(R.id.flow_flash_view);
        clickButton.setOnClickListener(this);
        // set off click
        setRewardEnble(false);

        rootGroup = (RelativeLayout) findViewById(R.id.treasure_box_horizontal_root_group);
        int chilCount = rootGroup.getChildCount();

        // Children that are not prize cells or carry no tag are skipped.
        for (int i = 0; i < chilCount; i++) {
            View child = rootGroup.getChildAt(i);
            if (child != null
                    && child instanceof TreasureLuckyPanHorizontalItemView
                    && !TextUtils.isEmpty((CharSequence) child.getTag())) {

                int tag = SafeNumberParser.parseInt((String) child.getTag(), -1);
                if (tag < 0 || tag > (itemViews.length - 1)) {
                    // An out-of-range tag returns from setupViews, so later children stay unmapped
                    // and bindData never runs.
                    return;
                }

                itemViews[tag] = (TreasureLuckyPanHorizontalItemView) child;
            }
        }

        bindData();
    }

    private void bindData() {
        bigTitleView.setText(taskEntity.title);
        if(taskEntity.type != null){
            switch (taskEntity.type){
                case "1":
                    smallTitleView.setText("任务：进入直播间即可抽奖");
                    break;
                case "2":
                    smallTitleView.setText("任务：分享获取抽奖机会");
                    break;
                case "3":
                    smallTitleView.setText("任务：看直播"+taskEntity.watchTime+"分钟 获取抽奖机会");
                    break;
                default:
                    smallTitleView.setVisibility(GONE);
                    break;
            }
        }else{
            smallTitleView.setVisibility(GONE);
        }

        // A logged-out user only sees the login status (33); stock and task type are checked only
        // after login.
        if(!PPUserAccessManager.isLogin()){
            setPlayStatus(33);
        }else{
            refreshPlayStatus();
        }

        // Minutes to seconds, e.g. watchTime "3" gives 180.
        countdownTarget = SafeNumberParser.parseInt(taskEntity.watchTime)*60;

        // Binds at most six rewards in list order; with fewer than six, the remaining cells get no
        // entity.
        for(int i=0; i<taskEntity.rewardList.size() && i<=5; i++){
            itemViews[i].setEntity(taskEntity.rewardList.get(i));
        }

    }

    /**
     * No stock ("0") gives 38 whatever the type. Otherwise type 1 maps to 34, 2 to 35 and 3 to 36;
     * any other type leaves the status unchanged.
     */
    public void refreshPlayStatus(){
        if(TextUtils.equals("0",taskEntity.hasStock)){
            setPlayStatus(38);
        }else if(taskEntity.type != null){
            switch (taskEntity.type){
                case "1":
                    setPlayStatus(34);
                    break;
                case "2":
                    setPlayStatus(35);
                    break;
                case "3":
                    setPlayStatus(36);
                    break;
                default:
                    break;
            }
        }
    }


    public void setTaskType(int taskType){
        this.taskType = taskType;
        switch (taskType){
            case 18:
                panBgImage.setImageResource(R.drawable.treasure_task_yellow_bg);
                luckyPanImage.setImageResource(R.drawable.treasure_task_yellow__pan_bg);
                bigTitleView.setTextColor(Color.parseColor("#FF7B2D01"));
                smallTitleView.setTextColor(Color.parseColor("#FF7B2D01"));
                clickButton.setTextColor(Color.parseColor("#FFEBAE"));
                flowFlashView.setType(35);
                break;
            case 19:
                panBgImage.setImageResource(R.drawable.treasure_task_green_bg);
                luckyPanImage.setImageResource(R.drawable.treasure_task_green_pan_bg);
                bigTitleView.setTextColor(Color.parseColor("#FF085745"));
                smallTitleView.setTextColor(Color.parseColor("#FF085745"));
                clickButton.setTextColor(Color.parseColor("#FFFFFF"));
                flowFlashView.setType(37);
                break;
            case 20:
                panBgImage.setImageResource(R.drawable.treasure_task_blue_bg);
                luckyPanImage.setImageResource(R.drawable.treasure_task_blue_pan_bg);
                bigTitleView.setTextColor(Color.parseColor("#FF0A3082"));
                smallTitleView.setTextColor(Color.parseColor("#FF0A3082"));
                clickButton.setTextColor(Color.parseColor("#FFFFFF"));
                flowFlashView.setType(36);
                break;
            default:
                break;
        }
        // Reapplying the current status re-runs setRewardEnble, which picks the lamp image for the
        // new theme.
        setPlayStatus(playStatus);
    }

    /**
     * The step counters grow without bound while spinning and are reduced mod 6. previousIndex
     * starts at 5, so the first step clears cell 5 and lights cell 0.
     */
    int selectedIndex = 0;
    int previousIndex = 5;
    /**
     * Delay between steps; during a win it grows after step 12, so the wheel slows as it nears the
     * prize.
     */
    long spinDelayMillis = 200;

    /**
     * One tick of the wheel. It moves the highlight one cell, then stops or reschedules itself,
     * depending on stopPending and resultCode.
     */
    private void spinStep() {
        spinning = true;

        itemViews[previousIndex % 6].setBackgroundResource(R.drawable.treasure_item_unselect_bg);
        itemViews[selectedIndex % 6].setBackgroundResource(R.drawable.treasure_item_select_bg);

        // Entered when no stop is requested, or when a stop is requested before any win or miss
        // result has arrived.
        if (!stopPending || (resultCode != resultWinCode && resultCode != resultMissCode)){
            // A stop with no result yet resets everything and returns to status 34, so the user
            // can draw again.
            if (stopPending) {
                stopPending = false;
                previousIndex = 5;
                selectedIndex = 0;
                resetHighlight();
                flowFlashView.stop();
                setPlayStatus(34);
                spinning = false;
                return;
            }

            // On a miss the loop only clears highlights and stops; the response handler has
            // already set the button status.
            if(resultCode == resultMissCode) {
                previousIndex = 5;
                selectedIndex = 0;
                resetHighlight();
                flowFlashView.stop();
                spinning = false;
                return;
            }

            // A win stops only after more than 18 steps (three full turns) and on the winning
            // cell. For winningIndex 2, step 19 lights cell 1 and step 20 lights cell 2, where it
            // stops with that cell still highlighted.
            if (resultCode == resultWinCode && selectedIndex > 18 && selectedIndex % 6 == winningIndex) {
                previousIndex = 5;
                selectedIndex = 0;
                // Hands the won reward to the reward listener; rewardList must contain
                // winningIndex.
                rewardListener.setLuckRequstView(taskEntity.rewardList.get(winningIndex));
                spinning = false;
                setPlayStatus(37);
                resultCode = 0;
                winningIndex = -1;
                flowFlashView.stop();
                return;
            }
            previousIndex++;
            selectedIndex++;

        } else if (stopPending){
            stopPending = false;
            if(resultCode == resultMissCode) {
                previousIndex = 5;
                selectedIndex = 0;
                resetHighlight();
                flowFlashView.stop();
                spinning = false;
                return;
            } else if(resultCode == resultWinCode) {
                previousIndex = 5;
                selectedIndex = 0;
                spinning = false;
                setPlayStatus(37);
                resultCode = 0;
                winningIndex = -1;
                flowFlashView.stop();
                return;
            }
        }

        // Rescheduling through postDelayed keeps every tick on the UI thread, alongside the
        // response handlers that change resultCode.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a win, each tick after step 12 adds 50 ms, e.g. 200, 250, 300.
                if(resultCode == resultWinCode && selectedIndex>12){
                    spinDelayMillis += 50;
                }
                spinStep();
            }
        }, spinDelayMillis);

    }

    private boolean stopPending;

    /**
     * Has effect only while spinning; the next spinStep tick consumes the flag.
     */
    public void requestStop() {
        if (spinning) {
            stopPending = true;
        }
    }

    /**
     * Greys every mapped cell and also clears spinning.
     */
    private void resetHighlight() {
        spinning = false;
        TreasureLuckyPanHorizontalItemView[] items = itemViews;
        for (TreasureLuckyPanHorizontalItemView itemView : items) {
            if (itemView != null) {
                itemView.setBackgroundResource(R.drawable.treasure_item_unselect_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks during a spin are ignored so that no second draw starts.
        if(v.getId() == R.id.treasure_box_horizontal_click_bt && !spinning){
            switch (playStatus) {
                case 33: // 登录
                    if(playListener != null) {
                        playListener.login("LANDSCAPE");
                    }
                    break;
                case 34: // 点击抽奖
                    if(NetworkUtils3.isNetworkAvailable()) {
                        if (playListener != null) {
                            // Clears any earlier result so the new spin keeps turning until this
                            // request's response arrives. spinStep runs its first tick right away,
                            // setting spinning before the status changes to 39.
                            resultCode = 0;
                            flowFlashView.start();
                            playListener.requestLuckDraw(taskEntity.taskId);
                            playListener.onLuckDrawClick("LANDSCAPE",taskEntity.type);
                            spinStep();
                            setPlayStatus(39);
                        }
                    }else{
                      ToastUtils.showToast("网络异常，请检查网络设置");
                    }
                    break;
                case 35: // 分享节目获取抽奖
                    // The context must be an Activity for this cast. Sharing needs the WeChat
                    // client; the task is reported as complete before the share is launched.
                    if(UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)){
                        if (playListener != null){
                            playListener.completeTask(taskEntity.taskId, true);
                            playListener.share("LANDSCAPE");
                        }
                    }else{
                        ToastUtils.showShortToast("您未安装微信客户端，请安装后重试");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Enabling picks the lamp image by theme; an unknown theme keeps whatever lamp image was shown
     * before. Disabling always shows the grey lamp.
     */
    private void setRewardEnble(boolean enable){
        if(enable){
            switch (taskType){
                case 18:
                    lempImage.setImageResource(R.drawable.treasure_yellow_click_bg);
                    break;
                case 19:
                    lempImage.setImageResource(R.drawable.treasure_green_click_bg);
                    break;
                case 20:
                    lempImage.setImageResource(R.drawable.treasure_blue_click_bg);
                    break;
                default:
                    break;
            }

            clickButton.setEnabled(enable);
        }else{
            clickButton.setEnabled(false);
            lempImage.setImageResource(R.drawable.treasure_gray_click_bg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Ignored for other task ids; the status is applied 3 seconds later on the UI thread.
     */
    public void setPlayStatusForTask(final int status, String taskId) {
        if(TextUtils.equals(taskId, taskEntity.taskId)){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayStatus(status);
                }
            }, 3000);
        }
    }

    /**
     * Stores the status, then sets the button text, text size and enabled state. Status 36 leaves
     * the text for setCountTime to fill; unknown codes are only stored.
     */
    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
        switch (playStatus) {
            case 33: // 登录抽奖
                clickButton.setTextSize(16f);
                clickButton.setText("登录抽奖");
                setRewardEnble(true);
                break;
            case 34: // 点击抽奖
                clickButton.setTextSize(16f);
                clickButton.setText("点击抽奖");
                countdownTarget = 0;
                setRewardEnble(true);
                break;
            case 35: // 分享节目后抽奖
                clickButton.setTextSize(13f);
                // The three leading spaces give room for the icon; the span replaces the first two
                // characters.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("   分享节目后抽奖");
                Bitmap image = BitmapFactory.decodeResource(context.getResources(),R.drawable.friends_circle_p);
                // The icon is scaled to 1.4 times the text size in pixels. The size was set to 13
                // just before, so getTextSize reflects it.
                Bitmap bitmap = Bitmap.createScaledBitmap(image, (int) (clickButton.getTextSize()*1.4),
                        (int) (clickButton.getTextSize()*1.4), true);
                CenteredImageSpan span=new CenteredImageSpan(context,bitmap);
                stringBuilder.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickButton.setText(stringBuilder);
                setRewardEnble(true);
                break;
            case 39: // 抽奖中
                clickButton.setTextSize(16f);
                clickButton.setText("抽奖中...");
                setRewardEnble(true);
                break;
            case 38: //奖品抢光了
                clickButton.setTextSize(16f);
                clickButton.setText("奖品抢光了");
                setRewardEnble(false);
                break;
            case 37: //已抽奖
                clickButton.setTextSize(16f);
                clickButton.setText("已抽奖");
                // Status 37 forces white text whatever the theme; a later setTaskType reapplies
                // the theme colour and then this status.
                clickButton.setTextColor(Color.parseColor("#FFFFFF"));
                countdownTarget = 0;
                setRewardEnble(false);
                break;
            case 36: // 倒计时
                clickButton.setTextSize(16f);
                setRewardEnble(false);
                break;
            default:
                break;
        }
    }

    /**
     * countTime is elapsed seconds compared with countdownTarget; only type 3 tasks with stock
     * react. For a target of 300, a time of 290 shows "00:10后抽奖"; 300 reports completion and
     * switches to 34; times past the target are ignored.
     */
    public void setCountTime(long countTime){
        if(TextUtils.equals(taskEntity.type,"3") && countTime<=countdownTarget){
            if(!TextUtils.equals(taskEntity.hasStock,"0")) {
                if(playStatus != 36){
                    setPlayStatus(36);
                }
                if (countTime == countdownTarget) {
                    if (playListener != null) {
                        playListener.completeTask(taskEntity.taskId, false);
                    }

                    setPlayStatus(34);
                } else {
                    clickButton.setText(formatCountdown(countdownTarget -countTime) + "后抽奖");
                }
            }
        }
    }

    /**
     * Splits seconds into minutes and seconds, e.g. 75 gives "01:15"; minutes are not capped at
     * 59.
     */
    private String formatCountdown(long timeLeft) {
        long minute = timeLeft / 60;
        long second = timeLeft % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Responses are matched to this panel by comparing their tag as a string with taskId. A
     * success with a reward id looks for the cell holding that reward. If it is found, the win
     * state is set for the spin loop; otherwise the result is treated as sold out.
     */
    public void onLuckDrawResult(IResult response) {
        if(response instanceof TreasureLuckDrawResult){
            if(TextUtils.equals(""+response.getTag(),taskEntity.taskId)){
                TreasureLuckDrawResult drawResult = (TreasureLuckDrawResult)response;
                if(TextUtils.equals(drawResult.retCode, "0") &&
                        drawResult.data!=null &&
                        !TextUtils.isEmpty(drawResult.data.rewardId)){
                    // 获取中奖
                    for(int i=0; i< itemViews.length; i++){
                        // Assumes all six cells were mapped.
                        if(TextUtils.equals(itemViews[i].getRewardId(), drawResult.data.rewardId)){
                            if(!spinning) {
                                // With no spin running, the status changes at once; during a spin
                                // the loop sets 37 when it stops on the winning cell.
                                setPlayStatus(37);
                            }

                            resultCode = resultWinCode;
                            winningIndex = i;
                            return;
                        }
                    }
                    ToastUtils.showShortToast("来晚了，奖励被抢光了");
                    setPlayStatus(38);
                    resultCode = resultMissCode ;
                }else{
                    // "E999" marks the button as already drawn (37) but sets the miss code, so a
                    // running spin stops without a reward callback.
                    if(TextUtils.equals(drawResult.retCode, "E999")) {
                        ToastUtils.showShortToast("您已经在此任务抽过奖");
                        setPlayStatus(37);
                        resultCode = resultMissCode;
                    }else{
                        ToastUtils.showShortToast("来晚了，奖励被抢光了");
                        setPlayStatus(38);
                        resultCode = resultMissCode ;
                    }
                }
            }
        }
    }

    /**
     * An error with this task's tag sets the miss code, which stops the spin, and returns the
     * button to 34 for a retry.
     */
    public void onLuckDrawError(VolleyError error) {
        if(error.getTag() != null){
            if(TextUtils.equals(taskEntity.taskId, (CharSequence)error.getTag())) {
                ToastUtils.showShortToast("神灯系统超时，重试一下吧");
                resultCode = resultMissCode;
                setPlayStatus(34);
            }
        }
    }

    /**
     * Only the first entry for this task counts. A gained flag gives 37, else a completed flag
     * gives 34, else the status is unchanged.
     */
    public void onTaskStatsLoaded(List<TaskStatEntity> taskStatList) {
        if(!CollectionUtils.isCollectionEmpty(taskStatList)){
            for(TaskStatEntity entity : taskStatList){
                if(TextUtils.equals(entity.taskId,taskEntity.taskId)){
                    if(TextUtils.equals(entity.gainFlag,"1")){
                        setPlayStatus(37);
                    }else if(TextUtils.equals(entity.compFlag,"1")){
                        setPlayStatus(34);
                    }
                    return;
                }
            }
        }
    }
}
