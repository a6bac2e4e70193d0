/*
 * A finish panel for the guessing round that shows round totals, the viewer's own result and the
 * next round's details. A caller sets the section id and listener, then calls bindData, which
 * picks the logged-in or guest look and fills the text fields. When the viewer is logged in,
 * getUserGuessInfo subscribes to the repository and posts the returned total score on RxBus. Each
 * subscription is kept in a list that onDetachedFromWindow disposes. If a request was still live
 * at detach time, onAttachedToWindow fetches again.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.result.GuessAfterInfoResult;
import com.mivaro.live2.entity.result.GuessUserInfoResult;
import com.mivaro.live2.entity.result.PrizeStatResult;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.model.DefaultConfig;
import com.mivaro.live2.model.TextFlagInfo;
import com.mivaro.live2.utils.CountFormatter;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.uploadvideo.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 大猜神答题结束视图
 */
public class GuessAnswerFinishView extends LinearLayout implements View.OnClickListener {
    /**
     * Log tag passed to Logger for the user-info request and its results.
     */
    private static final String TAG = "GuessStarAnswerFinish";
    private TextView guessPersonNumberText;
    private TextView questionNumberText;
    private TextView shareTotalAmountText;
    private ImageView avatarImage;
    private TextView personNameText;
    private TextView currentGuessCorrectNumberText;
    private TextView currentWinPrizeText;
    private TextView nextAnnounceTimeText;
    private TextView teamVsTeamText;
    private TextView totalPrizeText;
    private RelativeLayout currentGuessCorrectLayout;
    private LinearLayout nextAnnounceClockLayout;
    private LinearLayout nextAnnounceContentLayout;
    /**
     * Context from the constructor, used for inflating, for Glide and for the context-validity
     * check before loading the avatar.
     */
    private Context context;
    private ImageView pleaseLoginImage;
    private TextView hideCurrentGuessCorrectNumberText;
    private TextView hideCurrentWinPrizeText;
    private LinearLayout currentWinPrizeLayout;
    /**
     * Repository given to bindData; getUserGuessInfo does nothing while it is null, so no fetch
     * can happen before the first bindData.
     */
    private LiveDataRepository guessService;
    /**
     * Sent as the section argument of fetchGuessUserInfo; it must be set before bindData or a
     * login callback triggers a fetch, otherwise null is sent.
     */
    private String sectionId;
    /**
     * Disposables of every live user-info request, filled in onSubscribe and emptied on detach.
     */
    private List<Disposable> disposables = new ArrayList<Disposable>();

    /**
     * Only stores the id; nothing is fetched or redrawn until the next getUserGuessInfo call.
     */
    public void setSectionId(String id){
        this.sectionId = id;
    }

    public GuessAnswerFinishView(Context context) {
        this(context, null);
    }

    public GuessAnswerFinishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the child views looked up once,
     * before any bind or click can reach them.
     */
    public GuessAnswerFinishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    /**
     * Next-round notice from the last bindData; onClick reads its section id, so it stays null
     * until bindData has had an afterInfo with a notice.
     */
    private GuessAfterInfoResult.NextNoticeEntity nextNotice;
    /**
     * Receives the next round's section id when the order button is tapped; clicks are dropped
     * while it is null.
     */
    private OnNextGuessListener nextGuessListener;

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflates straight into this view (attachToRoot true), so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.app_item_answer_finish, this, true);

        // The order button and the person-info row use this view as their click listener; onClick
        // tells them apart by view id.
        findViewById(R.id.btn_immediately_order).setOnClickListener(this);

        guessPersonNumberText = (TextView) findViewById(R.id.tv_guess_person_number);
        questionNumberText = (TextView) findViewById(R.id.tv_question_number);
        shareTotalAmountText = (TextView) findViewById(R.id.tv_share_total_amount);


        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        personNameText = (TextView) findViewById(R.id.tv_person_name);
        currentGuessCorrectNumberText = (TextView) findViewById(R.id.tv_current_guess_correct_number);
        currentWinPrizeText = (TextView) findViewById(R.id.tv_current_win_prize);


        nextAnnounceTimeText = (TextView) findViewById(R.id.tv_next_announce_time);
        teamVsTeamText = (TextView) findViewById(R.id.tv_which_team_vs_which_team);
        totalPrizeText = (TextView) findViewById(R.id.tv_total_prize);

        currentGuessCorrectLayout = (RelativeLayout) findViewById(R.id.rl_current_guess_correct);
        nextAnnounceClockLayout = (LinearLayout) findViewById(R.id.ll_next_announce_clock);
        nextAnnounceContentLayout = (LinearLayout) findViewById(R.id.ll_next_announce_content);

        pleaseLoginImage = (ImageView) findViewById(R.id.iv_please_login);

        hideCurrentGuessCorrectNumberText = (TextView) findViewById(R.id.tv_hide_current_guess_correct_number);
        hideCurrentWinPrizeText = (TextView) findViewById(R.id.tv_hide_current_win_prize);
        currentWinPrizeLayout = (LinearLayout) findViewById(R.id.ll_current_win_prize);

        // Tapping the person-info row opens login only for guests; see onClick.
        findViewById(R.id.ll_person_info).setOnClickListener(this);
        tipGuessQuestionView = findViewById(R.id.tv_tip_guess_question);
    }

    private View tipGuessQuestionView;

    /**
     * Registers the callback run by the order button; it can be set before or after bindData.
     */
    public void setOnImmediatelyOrderNextGuessListener(OnNextGuessListener listener) {
        this.nextGuessListener = listener;
    }

    /**
     * 绑定数据
     */
    public void bindData(PrizeStatResult.PrizeStatEntity prizeStat,
                         GuessAfterInfoResult.GuessAfterInfoEntity afterInfo,
                         int type,
                         LiveDataRepository guessService) {
        // Stored before the login check because getUserGuessInfo returns early while the
        // repository is null.
        this.guessService = guessService;
        // Logged-in users see their avatar, name, correct count and prize; guests get placeholder
        // texts and the login prompt image instead.
        if (PPUserAccessManager.isLogin()) {   //true已登陆
            getUserGuessInfo();
            pleaseLoginImage.setVisibility(GONE);
            hideCurrentGuessCorrectNumberText.setVisibility(GONE);
            hideCurrentWinPrizeText.setVisibility(GONE);
            personNameText.setVisibility(VISIBLE);
            currentGuessCorrectNumberText.setVisibility(VISIBLE);
            tipGuessQuestionView.setVisibility(VISIBLE);
            currentWinPrizeLayout.setVisibility(VISIBLE);
            String avatarUrl = PPUserAccessManager.getUser().getAvatar();
            // The avatar is loaded only when the context is still valid and the URL is not empty;
            // otherwise the image view keeps whatever it showed before.
            if (ActivityUtils.isContextValid(context)) {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // The SimpleTarget sets only the finished drawable on avatarImage, so the
                    // placeholder and error drawables are not put on that view by this request.
                    com.bumptech.glide.Glide.with(context).load(avatarUrl).centerCrop().crossFade().placeholder(R.drawable.ic_avatar_null_guess).error(R.drawable.ic_avatar_null_guess).into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                            avatarImage.setImageDrawable(resource);
                        }
                    });
                }
            }
            String name = PPUserAccessManager.getUser().getNickname();
            personNameText.setText(name);
        } else {//未登陆
            // Guests always get the default avatar, replacing any avatar shown from an earlier
            // logged-in bind.
            avatarImage.setImageResource(R.drawable.ic_avatar_null_guess);
            pleaseLoginImage.setVisibility(VISIBLE);
            hideCurrentGuessCorrectNumberText.setVisibility(VISIBLE);
            hideCurrentWinPrizeText.setVisibility(VISIBLE);
            personNameText.setVisibility(GONE);
            currentGuessCorrectNumberText.setVisibility(GONE);
            tipGuessQuestionView.setVisibility(GONE);
            currentWinPrizeLayout.setVisibility(GONE);
        }

        // Filled even for guests; the views are then hidden, but the values are ready if a later
        // bind shows them.
        if (prizeStat != null) {
            currentGuessCorrectNumberText.setText(prizeStat.getCorrectNum() + "");
            currentWinPrizeText.setText(CountFormatter.formatCount(prizeStat.getRewardMoney()));
        }

        // A null afterInfo leaves the round totals and the next-round texts as they were,
        // including nextNotice from an earlier bind.
        if (afterInfo != null) {
            guessPersonNumberText.setText(afterInfo.getBingoNum() + "");
            questionNumberText.setText(afterInfo.getCorrectNum() + "");
            // The round total prize goes through CountFormatter and is then placed into the
            // app_current_guess_total_prize format string.
            shareTotalAmountText.setText(String.format(getResources().getString(R.string.app_current_guess_total_prize),
                    CountFormatter.formatCount(afterInfo.getTotalPrize())));
            nextNotice = afterInfo.getNextNotice();
            if (nextNotice != null) {
                // Both branches hide the clock and content layouts, so the next-round texts set
                // here stay hidden whether or not a notice exists.
                nextAnnounceClockLayout.setVisibility(GONE);
                nextAnnounceContentLayout.setVisibility(GONE);
                nextAnnounceTimeText.setText(nextNotice.getSubTitle());
                teamVsTeamText.setText(nextNotice.getTitle());
                // Prize arrives as a string; a null or non-numeric value makes parseDouble throw,
                // which is swallowed, so the text shows a formatted 0 followed by the yuan suffix.
                String prize = nextNotice.getPrize();
                double prizeValue = 0;
                try {
                    prizeValue = Double.parseDouble(prize);
                } catch (Exception e) {
                }
                totalPrizeText.setText(CountFormatter.formatCount(prizeValue) + "元");
            } else {
                nextAnnounceClockLayout.setVisibility(GONE);
                nextAnnounceContentLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Records the click with the tracker before calling the listener, so the click is tracked
        // even when no listener is set.
        if (R.id.btn_immediately_order == v.getId()) {
            StatisticTracker.trackClickUpi("20000297", "直播模块-大猜神直播详情页—直播后", getContext());
            if (nextGuessListener != null) {
                // Without a next-round notice the listener receives an empty string rather than
                // null.
                nextGuessListener.onOrderNextGuess(nextNotice != null ? nextNotice.getSectionId() : "");
            }
        } else if (R.id.ll_person_info == v.getId()) {
            // Logged-in users get no action on this row; only guests are sent to login.
            boolean isLogined = PPUserAccessManager.isLogin();  //true已登陆
            if (!isLogined) {
                startLogin(getContext());
            }
        }
    }

    /**
     * Callback for the order button; the argument is the next round's section id, or an empty
     * string when there is none.
     */
    public interface OnNextGuessListener {
        void onOrderNextGuess(String sectionId);
    }

    /**
     * Set on detach when a user-info request was cut off, and cleared on the next attach once the
     * refetch has been decided.
     */
    private boolean refetchOnAttach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is reset before the login check, so a guest attach also drops the pending
        // refetch.
        if (refetchOnAttach) {
            refetchOnAttach = false;
            if (PPUserAccessManager.isLogin()) {
                getUserGuessInfo();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only subscriptions still running are disposed; any such one means its result was lost,
        // so a refetch is marked for the next attach.
        for (Disposable d : disposables) {
            if (!d.isDisposed()) {
                d.dispose();
                refetchOnAttach = true;
            }
        }
        // Emptied so finished disposables from earlier requests do not pile up across attach
        // cycles.
        disposables.clear();
        super.onDetachedFromWindow();
    }


    /**
     * Runs login through LoginStubActivity; on success it posts a DefaultConfig event and fetches
     * the user info, and on failure it shows a short toast.
     */
    private void startLogin(Context mContext) {
        LoginStubActivity.start(mContext, new LoginStubActivity.LoginCallback(0) {
            @Override
            public void onLoginSuccess(int requestCode) {
                // Login is checked again inside the success callback before anything is posted or
                // fetched.
                if (PPUserAccessManager.isLogin()) {
                    RxBus.get().post(new DefaultConfig());
                    getUserGuessInfo();
                }
            }

            @Override
            public void onLoginFailure(int requestCode) {
                ToastUtils.showShortToast("登录失败");
            }
        });
    }

    /**
     * Requests the user's guess info for sectionId with the current user name and token. The
     * result goes to handleUserInfo, and an error shows a busy toast.
     */
    private void getUserGuessInfo() {
        Logger.info(TAG, "获取大猜神用户信息 getUserGuessInfo()");
        // A null repository means bindData has not run yet; the call then does nothing and nothing
        // is added to disposables.
        if (guessService != null) {
            String pptvUserName = PPUserAccessManager.getUser().getName();
            String token = PPUserAccessManager.getAccess().getToken();
            guessService.fetchGuessUserInfo(sectionId, pptvUserName, token).subscribe(new Observer<GuessUserInfoResult>() {
                @Override
                public void onNext(GuessUserInfoResult value) {
                    handleUserInfo(value);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.info(TAG, "获取大猜神用户信息网络异常回调 onError()");
                    Toast.makeText(getContext(), "系统繁忙，请稍后重试哦~", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Every subscription from getUserGuessInfo is collected here. They are
                    // disposed when the view is detached from its window.
                    disposables.add(d);
                }

                /**
                 * 处理用户信息结果
                 * @param result
                 */
                public void handleUserInfo(GuessUserInfoResult result) {

                    LogUtil.e("getUserGuessInfo success ");
                    Logger.info(TAG, "获取大猜神用户信息成功回调 onNext()");
                    try {
                        // A reply counts as valid only when it is non-null, its retCode is exactly
                        // "0" and its data is present; anything else shows a failure toast.
                        if (result == null || !"0".equals(result.retCode) || result.data == null) {
                            Logger.info(TAG, "获取大猜神用户信息失败回调 onNext()");
                            Toast.makeText(getContext(), "获取竞猜用信息失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // The total score is not shown in this view; it is posted on RxBus as
                            // a TextFlagInfo with enabled false for whichever subscriber handles
                            // it.
                            TextFlagInfo entity = new TextFlagInfo();
                            entity.text = result.data.totalScore;
                            entity.enabled = false;
                            RxBus.get().post(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
