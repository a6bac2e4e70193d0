/*
 * Renders the pre-broadcast panel of a guessing activity and handles its three actions:
 * login-or-share, invite-code entry, and the double-privilege share page. The constructor stores
 * the repository, section id and activity entity, inflates the layout, and starts the
 * section-detail request whose result later fills both share entities. modifyGuessCardInfo
 * supplies the match and activity ids those share pages also carry. loadUserGuessInfo and
 * getUserGuessInfo fetch per-user card, invite and help state and update the counters and buttons.
 * Every subscription lands in one disposables list that release() disposes, and the RxBus
 * registration follows window attach and detach.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.GuessCancleErrorCardShareEntity;
import com.mivaro.live2.entity.GuessDoubleCardShareEntity;
import com.mivaro.live2.entity.HelpInfoMessage;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.model.GuessStarInfoEntity;
import com.mivaro.live2.entity.result.GuessGiveCardResult;
import com.mivaro.live2.entity.result.GuessInviteVerifyResult;
import com.mivaro.live2.entity.result.GuessUserInfoResult;
import com.mivaro.live2.entity.result.LiveDetailEntityResult;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.model.HelpInfoValue;
import com.mivaro.live2.model.TextFlagInfo;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.StringUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.uploadvideo.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Doubles as the invite-code popup's listener, so onInputComplete and onInputCancel arrive here
 * once the popup built in initView reports back.
 */
public class GuessStarAnswerBefore extends LinearLayout implements View.OnClickListener,GuessInputPopupWindow.InputListener {
    private static final String TAG = "GuessStarAnswerBefore";
    private LiveDataRepository service;
    private Context context;
    private String sectionId;
    /**
     * Copied from data.actInfo.giveFlag and passed to loadUserGuessInfo: 1 asks the server to
     * grant a card, 0 only shows the current count.
     */
    private int giveFlag;
    //邀请码
    private String inviteCode;
    //邀请卡数量
    private int cardNum;
    //是否有填邀请码权限 1没有 0有
    private int inviteeFlag;
    /**
     * Set only by modifyGuessCardInfo; until it runs, both share entities carry null for these
     * ids.
     */
    private String actId;
    private String matchId;
    /**
     * Created once in initView and reused for every invite-code entry; it remains null if
     * inflation throws first.
     */
    private GuessInputPopupWindow inputPopup;
    private GuessSharePopupWindow sharePopup;

    private Button loginButton;
    private TextView cardCountView;
    private Button inviteCodeButton;
    private TextView mainTitleView;
    private TextView startTimeView;
    private TextView prizeView;
    private TextView prizeUnitView;
    private ImageView titleImage;
    private CircleImageView supportLogo;
    private RelativeLayout doublePrivilegeLayout;
    private TextView doublePrivilegeStatusView;
    private Button inviteDoubleButton;
    /**
     * Assigned only by the four-argument constructor, so it is null in views built from XML
     * attributes.
     */
    private GuessStarInfoEntity starInfo;
    /**
     * Filled asynchronously by getSectionInfo and only when retCode is "0"; while null, the share
     * pages get no team, time or title fields.
     */
    private LiveDetailEntity liveDetail;

    /**
     * Every subscription is kept here so release can dispose it.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Runs the delayed keyboard-hiding and popup-closing steps on the thread that constructed the
     * view.
     */
    private Handler handler = new Handler();

    /**
     * Holds helpShareUrl from the last successful user-info response and becomes routeUrl of the
     * double-card share; it is null before that response.
     */
    private String shareUrl;
    /**
     * A single holder reused by getUserGuessInfo: each response overwrites its index and status
     * and then hands it to setHelpInfo.
     */
    private HelpInfoMessage.DataBean.PushUserMsgBean.ContentBean.ValueBean helpInfoBean = new HelpInfoMessage.DataBean.PushUserMsgBean.ContentBean.ValueBean();

    /**
     * The XML constructors leave service null, so the loadUserGuessInfo call inside initView
     * returns without a request.
     */
    public GuessStarAnswerBefore(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessStarAnswerBefore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * service, giveFlag and starInfo are assigned before initView because initView loads the logo
     * from starInfo and calls loadUserGuessInfo(giveFlag), which does nothing while service is
     * null. data and data.actInfo must be non-null. A logged-in user therefore triggers two
     * user-info requests, one from initView and one from getUserGuessInfo.
     */
    public GuessStarAnswerBefore(Context context, LiveDataRepository dataSource, String sectionId, GuessStarInfoEntity data) {
        super(context);
        this.service = dataSource;
        this.sectionId = sectionId;
        giveFlag = data.actInfo.giveFlag;
        starInfo = data;
        this.context = context;
        initView(context);
        getSectionInfo();
        if (PPUserAccessManager.isLogin()) {
            getUserGuessInfo();
        }

    }

    /**
     * Stores the live detail only when retCode is "0"; any other code or an error leaves
     * liveDetail at its previous value.
     */
    private void getSectionInfo(){
        service.fetchLiveDetail(sectionId).subscribe(new Observer<LiveDetailEntityResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull LiveDetailEntityResult liveDetailEntityResult) {
                if(liveDetailEntityResult != null && "0".equals(liveDetailEntityResult.retCode)){
                   liveDetail = liveDetailEntityResult.data;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                System.out.println("found error");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                System.out.println("found error onComplete");
            }
        });
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this LinearLayout
     * and findViewById can reach them. The whole body sits in one try, so if an early step throws,
     * the later fields stay null; the null checks elsewhere rely on that. getContext() must be a
     * BaseActivity for the popup cast to succeed.
     */
    private void initView(Context context) {
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.item_big_guess_before, this, true);
            Logger.log(TAG, "大猜神直播前initView()");
            loginButton = (Button) findViewById(R.id.btn_guess_login);
            loginButton.setOnClickListener(this);

            cardCountView = (TextView) findViewById(R.id.tv_invite_cad_num);
            inviteCodeButton = (Button) findViewById(R.id.btn_invite_code);
            inviteCodeButton.setOnClickListener(this);

            mainTitleView = (TextView) findViewById(R.id.tv_main_title);
            startTimeView = (TextView) findViewById(R.id.tv_start_time);

            prizeView = (TextView) findViewById(R.id.tv_prize);
            prizeUnitView = (TextView) findViewById(R.id.tv_prize_wan);

            titleImage = (ImageView) findViewById(R.id.iv_guess_before_title);
            supportLogo = (CircleImageView) findViewById(R.id.civ_support_logo);

            doublePrivilegeLayout = (RelativeLayout) findViewById(R.id.rl_get_double);
            doublePrivilegeStatusView = (TextView) findViewById(R.id.tv_double_privilege_status);

            inviteDoubleButton = (Button) findViewById(R.id.btn_guess_invite_double);
            inviteDoubleButton.setOnClickListener(this);

            // The support logo is loaded only when starInfo carries a non-empty advUrl, falling
            // back to the default icon if the load fails.
            if(ActivityUtils.isContextValid(context) && starInfo != null && starInfo.actInfo != null && !StringUtils.isEmpty(starInfo.actInfo.advUrl)) {
                Glide.with(context).load(starInfo.actInfo.advUrl).asBitmap().error(R.drawable.icon_guess_logo).into(supportLogo);
            }

            // The button label depends on the login state at construction time; doLogin's success
            // callback switches it later.
            if (PPUserAccessManager.isLogin()) {
                if (loginButton != null) {
                    loginButton.setText("分享得卡");
                }
                loadUserGuessInfo(giveFlag);
            } else {
                if (loginButton != null) {
                    loginButton.setText("登录得卡");
                }
            }

            // The popup needs an input method and resizes the window so the keyboard does not hide
            // the code field; the dismiss listener restores alpha and hides the keyboard.
            inputPopup = new GuessInputPopupWindow((BaseActivity) getContext());
            inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputPopup.setOnDismissListener(new PopupDismissListener());
            inputPopup.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Placeholder and error both use the same built-in title drawable, and nothing loads when the
     * context fails ActivityUtils.isContextValid.
     */
    public void setActionBackground(String backgroundUrl) {
        if (ActivityUtils.isContextValid(getContext())) {
            Glide.with(getContext()).load(backgroundUrl).placeholder(R.drawable.guess_before_title).error(R.drawable.guess_before_title).into(titleImage);
        }
    }

    /**
     * Each of the three buttons logs its own tracking event first, then sends logged-out users to
     * doLogin instead of doing its action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_guess_login) {
            StatisticTracker.trackEvent("21000129","直播模块-大猜神直播详情页—直播前", getContext());
            //分享按钮
            if(!PPUserAccessManager.isLogin()){
                Logger.log(TAG, "点击登录按钮，用户未登录onClick()");
                doLogin(context);
            } else {
                //调用错卡分享
                try{
                    GuessCancleErrorCardShareEntity entity = new GuessCancleErrorCardShareEntity();

                    if(starInfo != null && starInfo.configInfo != null) {
                        entity.bgUrl = starInfo.configInfo.shareBackground;
                    }
                    entity.sectionID = sectionId;
                    entity.matchID = matchId;
                    entity.dcsID = actId;
                    entity.invitationCode = inviteCode;
                    // With loaded team info the page shows a home-versus-guest layout, each side
                    // filled only if present; without it, the section title is used as a single
                    // heading.
                    if(liveDetail != null && liveDetail.sectionInfo != null){
                        entity.vsTime = liveDetail.sectionInfo.startTime;
                        if(liveDetail.sectionInfo.teamInfo != null){
                            entity.hasVs = true;
                            if(liveDetail.sectionInfo.teamInfo.home != null){
                                entity.vs1IconUrl = liveDetail.sectionInfo.teamInfo.home.teamLogo;
                                entity.vs1Name = liveDetail.sectionInfo.teamInfo.home.teamName;
                            }
                            if(liveDetail.sectionInfo.teamInfo.guest != null){
                                entity.vs2IconUrl = liveDetail.sectionInfo.teamInfo.guest.teamLogo;
                                entity.vs2Name = liveDetail.sectionInfo.teamInfo.guest.teamName;
                            }
                            entity.vsContent = liveDetail.sectionInfo.title;
                        }else {
                            entity.noVsTitle = liveDetail.sectionInfo.title;
                        }
                    }
                    // Gravity 0 with zero offsets places the share view at the window origin,
                    // anchored to this view's window.
                    GuessCancleErrorCardShareView shareView = new GuessCancleErrorCardShareView((BaseActivity) context, entity);
                    shareView.showAtLocation(GuessStarAnswerBefore.this,0,0,0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.btn_invite_code) {
            StatisticTracker.trackEvent("21000130","直播模块-大猜神直播详情页—直播前", getContext());
            Logger.log(TAG, "调用验证码按钮点击事件 btn_invite_code()");
            if (PPUserAccessManager.isLogin()) {
                // inviteeFlag 0 allows entry and anything else shows the once-only toast; before
                // user info arrives it is still 0, so the popup opens.
                if(inviteeFlag == 0){
                    // Alpha 1 keeps the activity window fully opaque while the popup is shown.
                    setWindowAlpha(1f);
                    inputPopup.show();
                }else {
                    Toast.makeText(getContext(),"抱歉，每人只能输入1次邀请码哦",Toast.LENGTH_SHORT).show();
                }
            } else {
                doLogin(context);
            }
        } else if (id == R.id.btn_guess_invite_double) {
            StatisticTracker.trackEvent("21000131","直播模块-大猜神直播详情页—直播前", getContext());
            //生成双特权消错卡分享页面
            if(!PPUserAccessManager.isLogin()){
                Logger.log(TAG, "点击双卡特权分享按钮，用户未登录onClick()");
                doLogin(context);
            }else {
                Logger.log(TAG, "生成双特权消错卡分享页面在外层显示");
                try{
                    GuessDoubleCardShareEntity doubleEntity = new GuessDoubleCardShareEntity();
                    // shareUrl and the ids are whatever the last user-info response and
                    // modifyGuessCardInfo left, possibly null.
                    doubleEntity.routeUrl = shareUrl;
                    doubleEntity.matchID = matchId;
                    doubleEntity.sectionID = sectionId;
                    doubleEntity.dcsID = actId;
                    if(starInfo != null){
                        if(starInfo.configInfo != null){
                            doubleEntity.bgUrl = starInfo.configInfo.helpBackground;
                        }
                        if(starInfo.actInfo != null){
                            // cashMoney is the raw prize string, unlike the scaled value
                            // modifyGuessCardInfo shows on screen.
                            doubleEntity.cashMoney = starInfo.actInfo.prize;
                        }
                    }

                    if(liveDetail != null && liveDetail.sectionInfo != null){
                        if(liveDetail.sectionInfo.teamInfo != null){
                            doubleEntity.hasVs = true;
                            if(liveDetail.sectionInfo.teamInfo.home != null){
                                doubleEntity.vs1IconUrl = liveDetail.sectionInfo.teamInfo.home.teamLogo;
                                doubleEntity.vs1Name = liveDetail.sectionInfo.teamInfo.home.teamName;
                            }
                            if(liveDetail.sectionInfo.teamInfo.guest != null){
                                doubleEntity.vs2IconUrl = liveDetail.sectionInfo.teamInfo.guest.teamLogo;
                                doubleEntity.vs2Name = liveDetail.sectionInfo.teamInfo.guest.teamName;
                            }
                        }else {
                            doubleEntity.noVsTitle = liveDetail.sectionInfo.title;
                        }
                    }

                    GuessDoubleCardShareView shareView = new GuessDoubleCardShareView((BaseActivity) context,doubleEntity);
                    shareView.showAtLocation(GuessStarAnswerBefore.this,0,0,0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the match and activity ids for later share pages, then updates title, time, prize,
     * background and double-privilege visibility. Each text step runs only when its source value
     * is non-empty, and the outer try keeps one bad field from throwing to the caller.
     */
    public void modifyGuessCardInfo(GuessStarInfoEntity data) {
        Logger.log(TAG, "设置大猜神时间和奖金信息 modifyGuessCardInfo()");
        try{
            if (data != null) {
                if (data.actInfo != null) {
                    matchId = data.actInfo.matchId;
                    actId = data.actInfo.actId;
                    if(!TextUtils.isEmpty(data.actInfo.mainTitle) && mainTitleView != null){
                        mainTitleView.setText(data.actInfo.mainTitle);
                    }

                    if(!TextUtils.isEmpty(data.actInfo.beginTime) && startTimeView != null){
                        try {
                            // beginTime is read as epoch milliseconds and formatted as hours and
                            // minutes in the device's default time zone; a non-numeric value is
                            // caught and the old text stays.
                            Long time = Long.parseLong(data.actInfo.beginTime);
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String dateString = sdf.format(new Date(time));
                            startTimeView.setText(dateString + "");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    if(!TextUtils.isEmpty(data.actInfo.prize) && prizeView != null){
                        try{
                            Double prize = Double.parseDouble(data.actInfo.prize);
                            // Prizes of 10000 or more show in units of ten thousand with two
                            // decimals, dropping a ".00" tail: 25000 gives "2.50", 30000 gives
                            // "3". Locale.US fixes the decimal point so the split on "." works.
                            // Smaller prizes show the original string with the plain unit.
                            if(prize >= 1000 * 10) {
                               //万为单位
                                String str = String.format(Locale.US, "%.2f", (prize / 10000.0d));
                                String[] strSplit = str.split("\\.");
                                str = (("00".equals(strSplit[1])) ? strSplit[0] : str);
                                prizeView.setText(str + "");
                                prizeUnitView.setText("万元");
                            } else {
                                prizeView.setText(data.actInfo.prize + "");
                                prizeUnitView.setText("元");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }

                if(data.configInfo != null) {
                    setActionBackground(data.configInfo.actTitlePic);
                }

                if(data.helpInfo != null){
                    // "0" hides the double-privilege row and "1" shows it; any other value leaves
                    // its visibility unchanged.
                    if(data.helpInfo.helpFlag.equals("0")){
                        doublePrivilegeLayout.setVisibility(GONE);
                    }else if(data.helpInfo.helpFlag.equals("1")){
                        doublePrivilegeLayout.setVisibility(VISIBLE);
                    }
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sends the code with the current user name and token. On retCode "0" it shows the correct
     * hint and reloads user info with flag 0, then closes the popup after one second and shows the
     * card toast 200 ms later. Other codes show the server's retMsg, and a request error shows the
     * popup's default error hint.
     */
    private void verifyInviteCode(String inviteCode) {
        Logger.log(TAG, "调用验证码接口 verifyInviteCode()");
        String userId = PPUserAccessManager.getUser().getName();
        String token = PPUserAccessManager.getAccess().getToken();
        service.verifyGuessInvite(inviteCode, userId, token).subscribe(new Observer<GuessInviteVerifyResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull GuessInviteVerifyResult guessInviteVerifyResult) {
                if (guessInviteVerifyResult != null) {
                    Logger.log(TAG, "验证码成功回调 onNext()");
                    LogUtil.e("verify success GuessInviteVerifyResult success--------------->");
                    if ("0".equals(guessInviteVerifyResult.retCode)) {
                        //成功
                        if (inputPopup != null) {
                            inputPopup.showCorrectHint();
                            // Flag 0 only redraws the count with the value the server now returns,
                            // so no second grant request is made here.
                            loadUserGuessInfo(0);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    inputPopup.resetInput();

                                    // The keyboard is hidden both before dismissing and again 200
                                    // ms after, so it stays closed if it was still animating when
                                    // the popup went away.
                                    KeyboardUtils.hideSoftInput((BaseActivity) getContext());
                                    inputPopup.dismissPopup();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            KeyboardUtils.hideSoftInput((BaseActivity) getContext());
                                            showCardToast("恭喜获得一张消错卡");
                                        }
                                    }, 200);
                                }
                            }, 1000);
                        }
                    } else {
                        Logger.log(TAG, "验证码不成功回调 onNext()");
                        //其它失败原因
                        inputPopup.showErrorHint(guessInviteVerifyResult.retMsg);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("verify success GuessInviteVerifyResult error--------------->");
                //网络或其他异常
                Logger.log(TAG, "验证码网络异常回调 onError()");
                if (inputPopup != null) {
                    inputPopup.showErrorHint(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * flag 1 需要领取值 0 直接展示值
     * @param flag
     */
    private void loadUserGuessInfo(final int flag) {
        Logger.log(TAG, "获取大猜神用户信息 getUserGuessInfo()");
        if (service != null) {
            String levelId = PPUserAccessManager.getUser().getName();
            String usertoken = PPUserAccessManager.getAccess().getToken();

            service.fetchGuessUserInfo(sectionId, levelId, usertoken).subscribe(new Observer<GuessUserInfoResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(@NonNull GuessUserInfoResult guessUserInfoResultResult) {
                    LogUtil.e("getUserGuessInfo success ");
                    Logger.log(TAG, "获取大猜神用户信息成功回调 onNext()");
                    try {
                        if (guessUserInfoResultResult != null && "0".equals(guessUserInfoResultResult.retCode)
                                && guessUserInfoResultResult.data != null) {
                            cardNum = guessUserInfoResultResult.data.cardNum;
                            inviteeFlag = guessUserInfoResultResult.data.inviteeFlag;
                            inviteCode = guessUserInfoResultResult.data.inviteeCode;
                            shareUrl = guessUserInfoResultResult.data.helpShareUrl;

                            //post total score
                            TextFlagInfo info = new TextFlagInfo();
                            info.text = guessUserInfoResultResult.data.totalScore;
                            info.enabled = false;
                            RxBus.get().post(info);

                            // With flag 0 the count shows as "X" followed by the number, e.g. 2
                            // cards gives "X2".
                            if (flag == 0) {
                                if (cardCountView != null) {
                                    cardCountView.setVisibility(VISIBLE);
                                    cardCountView.setText("X" + guessUserInfoResultResult.data.cardNum);
                                }
                            } else if (flag == 1) {
                                getGiveCard();
                            }
                            // Runs for both flags, so the privilege status text always follows a
                            // successful response.
                            setDoublePrivilegeStatus(guessUserInfoResultResult.data.helpStatus);
                        } else {
                            Logger.log(TAG, "获取大猜神用户信息失败回调 onNext()");
                            Toast.makeText(getContext(), "获取竞猜用信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.log(TAG, "获取大猜神用户信息网络异常回调 onError()");
                    Toast.makeText(getContext(), "系统繁忙，请稍后重试哦~", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * "1" shows the equipped label in dark gray; any other value shows the not-obtained label in a
     * gray at half alpha (the leading 80 byte).
     */
    private void setDoublePrivilegeStatus(String status){
        if(status.equals("1")){
            doublePrivilegeStatusView.setText("已装备");
            doublePrivilegeStatusView.setTextColor(Color.parseColor("#606060"));
        }else{
            doublePrivilegeStatusView.setText("未获取");
            doublePrivilegeStatusView.setTextColor(Color.parseColor("#80909090"));
        }
    }

    /**
     * Called over RxBus while the view is attached: reloads user info with giveFlag, which with
     * flag 1 requests another grant, then applies the pushed help value to the button.
     */
    @Subscribe
    public void dealHelpInfoStatus(HelpInfoValue value){
        loadUserGuessInfo(giveFlag);
        setHelpInfo(value.value);
    }

    /**
     * Asks the server to grant a card and shows the toast only when the returned count exceeds the
     * stored one: stored 2, returned 3 shows it, returned 2 does not. On a failed code or error,
     * the stored count is shown only when above zero; otherwise the count view is left as it was.
     */
    private void getGiveCard() {
        if (service != null) {
            String levelId = PPUserAccessManager.getUser().getName();
            String token = PPUserAccessManager.getAccess().getToken();
            service.giveGuessCard(sectionId, levelId, token).subscribe(new Observer<GuessGiveCardResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (disposables != null) {
                        disposables.add(d);
                    }
                }

                @Override
                public void onNext(@NonNull GuessGiveCardResult guessGiveCardResultResult) {
                    if (guessGiveCardResultResult != null && "0".equals(guessGiveCardResultResult.retCode)
                            && guessGiveCardResultResult.data != null) {
                        Logger.log(TAG, "获取大猜神赠送销错卡成功 onNext()");
                        if(cardNum < guessGiveCardResultResult.data.cardNum){
                            showCardToast("恭喜，成功获得1张消错卡");
                        }
                        if (cardCountView != null) {
                            cardCountView.setVisibility(VISIBLE);
                            cardCountView.setText("X" + guessGiveCardResultResult.data.cardNum);
                        }
                    } else {
                        if(cardNum > 0 && cardCountView != null){
                            cardCountView.setVisibility(VISIBLE);
                            cardCountView.setText("X" + cardNum);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.log(TAG, "获取大猜神赠送销错卡失败 onError()");
                    if(cardNum > 0){
                        if(cardNum > 0 && cardCountView != null){
                            cardCountView.setVisibility(VISIBLE);
                            cardCountView.setText("X" + cardNum);
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Restores full window alpha on any dismissal and hides the keyboard twice, again after 200
     * ms.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
            KeyboardUtils.hideSoftInput((BaseActivity) getContext());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideSoftInput((BaseActivity) getContext());
                }
            }, 200);
        }
    }

    /**
     * The success callback checks the login state again before switching the button label and
     * loading user info with the constructor's giveFlag.
     */
    private void doLogin(Context context) {
        Logger.log(TAG, "调用登录界面 : doLogin()");
        LoginStubActivity.start(context, new LoginStubActivity.LoginCallback(0) {
            @Override
            public void onLoginSuccess(int type) {
                if (PPUserAccessManager.isLogin()) {
                    Logger.log(TAG, "登录成功回调 : onSuccess()");
                    if (loginButton != null) {
                        loginButton.setText("分享得卡");
                    }
                    loadUserGuessInfo(giveFlag);
                }
            }

            @Override
            public void onLoginFailure(int type) {
                Logger.log(TAG, "登录失败回调 : onError()");
                ToastUtils.show("登录失败");
            }
        });
    }


    /**
     * Creates the share popup on first use and reuses it afterward, setting type 1 and the entity
     * on every call.
     */
    private void showInviteShare(ShareEntity data) {
        Logger.log(TAG, "调用邀请码分享界面 : doInviteShare()");
        if (sharePopup == null) {
            sharePopup = new GuessSharePopupWindow((BaseActivity) context);
        }
        sharePopup.setShareType(1);
        sharePopup.setShareEntity(data);
        sharePopup.show();
    }

    /**
     * Only requests made after this call use the new id; the live detail already fetched is kept.
     */
    public void setSectionId(String sectionId) {
        Logger.log(TAG, "设置界面sectionId : setSectionId()");
        this.sectionId = sectionId;
    }

    /**
     * Empty input is ignored; anything else goes straight to the verification request.
     */
    @Override
    public void onInputComplete(String inviteCode) {
        Logger.log(TAG, "验证码输入完回调 : onInviteCodeVerify()");
        if (!TextUtils.isEmpty(inviteCode)) {
            LogUtil.e("invite code is ---------------->" + inviteCode);
            verifyInviteCode(inviteCode);
        }
    }

    /**
     * Hides the keyboard now and again after 200 ms, as on dismissal.
     */
    @Override
    public void onInputCancel() {
        KeyboardUtils.hideSoftInput((BaseActivity) getContext());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput((BaseActivity) getContext());
            }
        }, 200);
    }

    /**
     * Changes the alpha of the whole activity window, not just this view; getContext() must be a
     * BaseActivity.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((BaseActivity) getContext()).getWindow()
                .getAttributes();
        lp.alpha = alpha;
        ((BaseActivity) getContext()).getWindow().setAttributes(lp);
    }

    /**
     * Builds a toast from a custom layout carrying the given text and centers it on screen.
     */
    private void showCardToast(String str) {
        Toast adjustToast = new Toast(context);
        View adjustView = LayoutInflater.from(getContext()).inflate(R.layout.guess_card_success_layout,
                null, false);
        TextView tv = (TextView) adjustView.findViewById(R.id.tv_card_show);
        tv.setText(str);
        adjustToast.setView(adjustView);
        adjustToast.setDuration(Toast.LENGTH_SHORT);
        adjustToast.setGravity(Gravity.CENTER, 0, 0);
        adjustToast.show();
    }

    /**
     * Nulling service makes loadUserGuessInfo, getGiveCard and getUserGuessInfo return without
     * requests; every subscription recorded so far is then disposed.
     */
    public void release() {
        Logger.log(TAG, "释放资源 : release()");
        service = null;
        sectionId = null;
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
    }

    /**
     * Status "1" shows the equipped label; otherwise the button is enabled and shows either the
     * share label when helpIndex is "0" or the number of helpers still missing. For example, a
     * needed count of 3 and index 1 shows 2. That branch reads starInfo.helpInfo, so it expects
     * the four-argument constructor.
     */
    public void setHelpInfo(HelpInfoMessage.DataBean.PushUserMsgBean.ContentBean.ValueBean info) {
        if(info != null){
            if(info.helpStatus.equals("1")){
                inviteDoubleButton.setText("已装备好");
            }else{
                inviteDoubleButton.setEnabled(true);
                if(info.helpIndex.equals("0")){
                    inviteDoubleButton.setText("分享获取");
                }else{
                    inviteDoubleButton.setText("还差" + String.valueOf(SafeNumberParser.parseInt(starInfo.helpInfo.helpNeedNum) - SafeNumberParser.parseInt(info.helpIndex)) + "位");
                }
            }
        }
    }

    /**
     * Registers for RxBus events only while attached, so dealHelpInfoStatus never fires for a
     * detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.get().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.get().unregister(this);
    }

    /**
     * Uses the same user-info request as loadUserGuessInfo but only derives help progress: the
     * helper list size becomes helpIndex, e.g. two helpers give "2", and the status goes with it
     * to setHelpInfo. Errors and failed codes are ignored silently.
     */
    public void getUserGuessInfo() {
        if (service != null) {
            String levelId = PPUserAccessManager.getUser().getName();
            String usertoken = PPUserAccessManager.getAccess().getToken();

            service.fetchGuessUserInfo(sectionId, levelId, usertoken).subscribe(new Observer<GuessUserInfoResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(@NonNull GuessUserInfoResult guessUserInfoResultResult) {
                    LogUtil.e("getUserGuessInfo success ");
                    try {
                        if (guessUserInfoResultResult != null && "0".equals(guessUserInfoResultResult.retCode)) {
                            if (guessUserInfoResultResult.data != null) {
                                helpInfoBean.helpIndex = String.valueOf(guessUserInfoResultResult.data.helpUserList.size());
                                helpInfoBean.helpStatus = guessUserInfoResultResult.data.helpStatus;
                                setHelpInfo(helpInfoBean);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
