package com.mivaro.live2.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live2.entity.ForbiddenInfoEntity;
import com.mivaro.live2.entity.model.PropInfo;
import com.mivaro.live2.entity.result.ConfigListModel;
import com.mivaro.live2.logic.chatroom.ChatPresenter;
import com.mivaro.live2.utils.ChatTextUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.DialogUtil;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chat input bar. It opens InputPopWindow for typing, shows the punishment countdown and the
 * closed-chat shadow, and passes switch state on through TimeListener.
 */
public class ChatInputView extends LinearLayout implements View.OnClickListener {
    TextView chatEditText;
    TextView closeShadowView;
    ImageView emojiIcon;
    ImageView giftIcon;
    ImageView msgFilterIcon;
    LinearLayout punishLayout;
    ImageView punishIcon;
    TextView punishName;
    TextView punishTime;
    private Context context;
    private CountDownTimer countDownTimer;
    private long countTime;
    private InputPopWindow inputPopWindow;
    private int direction = 1;
    private String emojiSwitch;
    private String propSwitch;
    private String hotWordSwitch;
    private String groupId;
    private String roomId;
    private String matchId;
    private boolean punished;
    private String sectionId;
    private String supportId;
    private ChatInputView.TimeListener timeListener;
    private int inputLimit = 25;
    private PropClickListener propClickListener;
    private String filterVisibleState;
    private boolean pendingFlag;

    public ChatInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * This constructor does not inflate the layout, so every child view field stays null;
     * chatPresenter is not stored.
     */
    public ChatInputView(ChatPresenter chatPresenter, Context context, String groupId, String roomId, String matchId) {
        super(context);
        this.groupId = groupId;
        this.context = context;
        this.roomId = roomId;
        this.matchId = matchId;
    }

    /**
     * initViews runs inside this(context, null) before inputPopWindow is assigned, so it must not
     * touch the pop window. Most other methods dereference inputPopWindow and rely on this
     * constructor.
     */
    public ChatInputView(InputPopWindow popWindow, Context context) {
        this(context, null);
        this.context = context;
        this.inputPopWindow = popWindow;
    }

    public ChatInputView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.chat_input_view, this, true);
        ButterKnife.bind(this, rootView);
        this.chatEditText = ((TextView) rootView.findViewById(R.id.chat_et));
        this.emojiIcon = ((ImageView) rootView.findViewById(R.id.emoji_icon));
        this.giftIcon = ((ImageView) rootView.findViewById(R.id.gift));
        this.msgFilterIcon = ((ImageView) rootView.findViewById(R.id.msg_filter));
        this.punishLayout = ((LinearLayout) rootView.findViewById(R.id.punish_ll));
        this.punishIcon = ((ImageView) rootView.findViewById(R.id.punish_icon));
        this.punishName = ((TextView) rootView.findViewById(R.id.punish_name));
        this.punishTime = ((TextView) rootView.findViewById(R.id.punish_time));
        this.closeShadowView = ((TextView) rootView.findViewById(R.id.close_shadow));
        this.emojiIcon.setOnClickListener(this);
        this.chatEditText.setOnClickListener(this);
        this.giftIcon.setOnClickListener(this);
        this.punishLayout.setOnClickListener(this);
        this.closeShadowView.setOnClickListener(this);
    }

    /**
     * When no user is logged in, this starts the login flow and returns false; callers then skip
     * their action.
     */
    private boolean checkLogin() {
        boolean bool = true;
        if (!PPUserAccessManager.isLogin()) {
            LoginHook.launch();
            bool = false;
        }
        return bool;
    }

    public void clearInput(String s) {
        this.chatEditText.setText("");
    }

    /**
     * Returns "0" unless the filter icon is enabled. Otherwise praise status "0" maps to "1", "1"
     * maps to "2", and any other status gives "0".
     */
    public String getRole() {
        String str = "0";
        if (TextUtils.equals("true", this.filterVisibleState)) {
            String role = ChatTextUtils.getPraiseStatus(this.supportId);
            if (TextUtils.equals("0", role)) {
                str = "1";
            } else if (TextUtils.equals("1", role)) {
                str = "2";
            }
        }
        return str;
    }

    /**
     * Needs a logged-in user for the name and token. Errors are dropped silently; the dialog is
     * shown on the main thread with the returned gold count.
     */
    public void fetchGoldenCount() {
        String str = SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken();
        LiveListApi.getGoldenHaveObservable(str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoldenAccountEntity>() {
                               public void onCompleted() {
                               }

                               public void onError(Throwable throwable) {
                               }

                               public void onGoldenAccount(GoldenAccountEntity accountEntity) {
                                   ChatInputView.this.showGoldDialog(String.valueOf(accountEntity.getData().getGoldCount()));
                               }

                               public void onNext(GoldenAccountEntity accountEntity) {
                                   onGoldenAccount(accountEntity);
                               }
                           }
                );
    }

    /**
     * Ignored while already punished, while chat is closed (shadow not GONE), or when ruleId or
     * remainTime is missing. An unknown ruleId returns before any view changes.
     */
    public void showPunish(ForbiddenInfoEntity entity) {
        if ((this.punished) || (this.closeShadowView.getVisibility() != View.GONE) || (entity == null) || (entity.ruleId == null) || (entity.remainTime == null)) {
            return;
        }

        switch (entity.ruleId) {
            case "1":
                this.punishIcon.setImageResource(R.drawable.yellowcard);
                break;
            case "2":
                this.punishIcon.setImageResource(R.drawable.redcard);
                break;
            case "3":
                this.punishIcon.setImageResource(R.drawable.no_talk);
                break;
            case "4":
                this.punishIcon.setImageResource(R.drawable.jinsai);
                break;
            case "5":
                this.punishIcon.setImageResource(R.drawable.jinsai);
                break;
            default:
                return;
        }

        ToastUtils.showToastRes(R.string.shut_up);
        this.punishLayout.setVisibility(View.VISIBLE);
        this.punishIcon.setVisibility(View.VISIBLE);
        this.punishTime.setVisibility(View.VISIBLE);
        this.emojiIcon.setAlpha(80);
        this.emojiIcon.setEnabled(false);
        this.chatEditText.setHint("");
        this.punishName.setText(entity.ruleName);
        this.inputPopWindow.dismissDialog();
        // remainTime is in seconds; setCountTime multiplies it by 1000.
        setCountTime(SafeNumberParser.parseLong(entity.remainTime));
        // Set last, so repeated calls are rejected until the countdown's onFinish clears it.
        this.punished = true;
    }

    public void setDirection(int direction) {
        this.direction = direction;

        if (this.inputPopWindow != null) {
            this.inputPopWindow.setInputMode(direction);
        }
    }

    public void setGroupId(String s) {
        this.groupId = s;
    }

    private void showGoldDialog(String remainingCoins) {
        DialogUtil dialogUtil = new DialogUtil(this.context);
        dialogUtil.setContent("能不能再穷点！");
        dialogUtil.setLeftButton("我没钱", new OnClickListener() {
            public void onClick(View v) {
            }
        });
        dialogUtil.setRightButton("去充值", new OnClickListener() {
            public void onClick(View view) {
                PushJumpHelper.openWebViewIfValid("pptvsports://page/my/goldencoin", ChatInputView.this.context, "innerlink", false);
                StatisticTracker.trackClickUpi("20000132", "直播模块-直播详情页-直播中-" + ChatInputView.this.sectionId, ChatInputView.this.context);
            }
        });
        dialogUtil.setRemainingCoins(remainingCoins);
        dialogUtil.show();
    }

    public void setmCloseShadow(int visibility) {
        // The listener is told on every call, even when the early return below leaves the view
        // unchanged.
        if (timeListener != null)
            timeListener.onChatClosed(visibility != View.VISIBLE);
        if (this.closeShadowView.getVisibility() == visibility) return;
        if (visibility != View.VISIBLE) {
            // While punished, reopening leaves the shadow and icons as they are; the countdown's
            // onFinish restores only the hint and the emoji icon.
            if (!this.punished) {
                this.closeShadowView.setVisibility(View.GONE);
                this.chatEditText.setHint(R.string.chat_room_hint);
                setIconState(this.giftIcon, 255, true);
                setIconState(this.emojiIcon, 255, true);
                setIconState(this.msgFilterIcon, 255, true);
            }
        } else {
            if (this.punished) {
                // Cancel first so the timer cannot fire onFinish again, then run onFinish by hand
                // to clear the punishment state before closing. onFinish also nulls
                // countDownTimer.
                this.countDownTimer.cancel();
                this.countDownTimer.onFinish();
            }
            this.inputPopWindow.dismissDialog();
            this.chatEditText.setText("");
            this.chatEditText.setHint("");
            this.closeShadowView.setVisibility(View.VISIBLE);
            // Alpha 80 out of 255 dims the icons; 255 makes them fully opaque again.
            setIconState(this.giftIcon, 80, false);
            setIconState(this.emojiIcon, 80, false);
            setIconState(this.msgFilterIcon, 80, false);
        }
    }

    private void setIconState(ImageView giftIcon, int alpha, boolean enable) {
        giftIcon.setEnabled(enable);
        giftIcon.setAlpha(alpha);
    }

    public void setOnMenuFilterClick(View.OnClickListener clickListener) {
        this.msgFilterIcon.setOnClickListener(clickListener);
    }

    public void setOnPropClick(PropClickListener listener) {
        this.propClickListener = listener;
    }

    public void setFilterIcon(int visibility) {
        // 0 is View.VISIBLE.
        if (visibility == 0) {
            this.msgFilterIcon.setImageResource(R.drawable.no_filter);
        } else {
            this.msgFilterIcon.setImageResource(R.drawable.has_filter);
        }
    }

    /**
     * punish_ll and close_shadow share this listener but have no branch, so their clicks are
     * consumed with no action.
     */
    public void onClick(View v) {
        if (ClickUtils.isFastClick(200)) return;
        String page = "直播模块-直播详情页-直播中-";
        if (v.getId() == R.id.emoji_icon) {
            if (checkLogin()) {
                this.inputPopWindow.showInput(false, this.direction, false);
            }
        } else if (v.getId() == R.id.chat_et) {
            if (checkLogin()) {
                this.inputPopWindow.showInput(true, this.direction, false);
            }
        } else if (v.getId() == R.id.gift) {
            // Tracked before the login check, so the click is counted even for guests.
            // propClickListener must be set before the gift icon is clicked.
            StatisticTracker.trackClickUpi("20000120", page + sectionId, this.context);
            if (checkLogin())
                this.propClickListener.onPropClick(v);
        }
    }

    public void setCountTime(final long time) {
        this.countTime = time;
        this.countDownTimer = new CountDownTimer(time * 1000, 1000) {
            public void onFinish() {
                if (ChatInputView.this.punishLayout != null) {
                    ChatInputView.this.punishLayout.setVisibility(8);
                    if (ChatInputView.this.chatEditText != null)
                        ChatInputView.this.chatEditText.setHint(R.string.chat_room_hint);
                }

                if (timeListener != null)
                    timeListener.onCountTick(0);

                ChatInputView.this.setIconState(ChatInputView.this.emojiIcon, 255, true);
                ChatInputView.this.punished = false;
                // Cleared so onDetachedFromWindow has nothing to cancel after a natural finish.
                ChatInputView.this.countDownTimer = null;
            }

            public void onTick(long millisUntilFinished) {
                ChatInputView inputView = ChatInputView.this;
                // Counts ticks instead of reading millisUntilFinished. The first tick comes at
                // start, so time = 90 first shows 89 through formatHms. Once the count reaches 0
                // the text is left unchanged, but the listener still receives the value.
                inputView.countTime -= 1L;
                if (ChatInputView.this.countTime > 0L)
                    if (ChatInputView.this.punishTime != null) {
                        ChatInputView.this.punishTime.setText(TimeUtils.formatHms(ChatInputView.this.countTime));
                    }

                if (timeListener != null) {
                    timeListener.onCountTick(ChatInputView.this.countTime);
                }
            }
        };
        this.countDownTimer.start();
    }

    public void setTimeListener(TimeListener listener) {
        this.timeListener = listener;
    }

    public String getMatchId() {
        return this.matchId;
    }

    /**
     * Only direction 1 cancels the countdown and clears punished. cancel does not call onFinish,
     * so the punish layout stays as it is. With any other direction the timer keeps running after
     * detach.
     */
    protected void onDetachedFromWindow() {
        if (this.countDownTimer != null) {
            if (this.direction == 1) {
                this.countDownTimer.cancel();
                this.punished = false;
            }
        }
        super.onDetachedFromWindow();
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setInputToggle(ConfigListModel configListModel) {
        this.propSwitch = configListModel.getPropSwitch();
        this.emojiSwitch = configListModel.getEmojiSwitch();
        this.hotWordSwitch = configListModel.getHotWordSwitch();
        // Chat room switch "0" closes chat; any other value, including null, opens it.
        setmCloseShadow(TextUtils.equals("0", configListModel.getChatRoomSwitch()) ? View.VISIBLE : View.GONE);
        // Empty keeps the previous limit (25 by default). A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        this.inputLimit = TextUtils.isEmpty(configListModel.getInputLimit()) ? this.inputLimit : Integer.valueOf(configListModel.getInputLimit()).intValue();
        this.inputPopWindow.setMaxLength(this.inputLimit);
        // Only "0" hides an icon here, while the listener below treats only "1" as enabled. So
        // null hides nothing and enables nothing.
        this.emojiIcon.setVisibility(TextUtils.equals("0", this.emojiSwitch) ? View.GONE : View.VISIBLE);
        this.inputPopWindow.setEmojiIconVisibility(this.emojiIcon.getVisibility());
        this.giftIcon.setVisibility(TextUtils.equals("0", this.propSwitch) ? View.GONE : View.VISIBLE);
        // Prop and hot-word flags are reported only while chat is open.
        if (timeListener != null && !TextUtils.equals("0", configListModel.getChatRoomSwitch())) {
            timeListener.onPropEnabled(TextUtils.equals("1", propSwitch));
            timeListener.onCommonEnabled(TextUtils.equals("1", hotWordSwitch));
        }
    }

    public boolean getPropEnable() {
        return TextUtils.equals("1", this.propSwitch);
    }

    public boolean getCommonEnable() {
        return TextUtils.equals("1", this.hotWordSwitch);
    }

    public void setFilterVisible(boolean enable) {
        // Stored as "true" or "false"; getRole reads this string.
        this.filterVisibleState = (enable + "");
        this.msgFilterIcon.setVisibility(TextUtils.equals(this.filterVisibleState, "true") ? View.VISIBLE : View.GONE);
    }

    public void setSectionInfo(String sectionId, String supportId, String matchId) {
        this.sectionId = sectionId;
        this.supportId = supportId;
        this.matchId = matchId;
        if (this.inputPopWindow != null)
            this.inputPopWindow.setPageId(sectionId);
    }

    public String getSectionId() {

        return this.sectionId;
    }

    public com.mivaro.live2.view.InputPopWindow getInputPopWindow() {
        return this.inputPopWindow;
    }

    public void playGiftAnimation() {
        if ((this.giftIcon == null) || (this.giftIcon.getVisibility() != View.VISIBLE)) return;
        // Scales to 1.5x around the icon centre for 300 ms after a 300 ms delay. Without fillAfter
        // the icon returns to normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(300);
        this.giftIcon.startAnimation(scaleAnimation);
    }

    public void showInputPanel() {
        if ((this.closeShadowView.getVisibility() != View.VISIBLE) && !this.punished) {
            // The topic prefix is inserted before the panel opens.
            this.inputPopWindow.insertTopicPrefix();
            this.inputPopWindow.showInput(true, this.direction, false);
        }
    }

    public void setTopicKey(String topicKey) {
        this.inputPopWindow.setTopicTag(topicKey);
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    /**
     * Returns true when chat is open, that is, when the shadow is GONE.
     */
    public boolean getChatCloseStatus() {
        boolean open = true;
        if (this.closeShadowView.getVisibility() != View.GONE) {
            open = false;
        }
        return open;
    }

    public interface PropClickListener {
        void onPropClick(View view);
    }

    public interface PropSendListener {
        void sendLocalMessage(String message, String role, boolean vip, boolean isVipCome);

        void sendLocalProp(PropInfo propInfo, String role);

        void sendProp(PropInfo propInfo);
    }

    public interface TimeListener {
        void onChatClosed(boolean closed);

        void onCountTick(long remainSeconds);

        void onPropEnabled(boolean enabled);

        void onCommonEnabled(boolean enabled);
    }

}
