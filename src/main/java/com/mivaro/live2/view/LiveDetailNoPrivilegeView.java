/*
 * Shows an overlay over a live section the user cannot watch, offering login, single-section
 * purchase, VIP purchase and ticket or coupon redemption. A caller passes data through
 * setNoPrivilege, which picks the matching pay entry and commentator names, then calls show with a
 * parent and a mode. Attaching to the window registers the login subscriber, creates the payment
 * helper and runs refreshViews to lay out the views for that mode. Clicks go through onClick,
 * which may record a statistic and then start a login or payment flow. A successful payment posts
 * a ValidCallBackEntity to the activity's LiveDetailViewModel and removes the view; detaching
 * unregisters the subscriber and drops the helper.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPSubscriberManager;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.Invocation.PPUserAccessSubscriber;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.LiveDetailNoPrivilege;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.ValidCallBackEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.utils.LivePaymentHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.videoplayer.util.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every child button and as the payment callback of the helper
 * it creates, so payment results come back to onPaySuccess and onPayFailure.
 */
public class LiveDetailNoPrivilegeView extends LinearLayout implements View.OnClickListener, LivePaymentHelper.PaymentCallback {
    /**
     * Display modes passed to show and read by refreshViews; only MODE_NORMAL lets a tap on the
     * overlay itself dismiss it, and only the two last modes hide the purchase buttons.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_HALF_TRANSPARENT = 1;
    public static final int MODE_NOT_STARTED = 3;
    public static final int MODE_ENDED = 4;

    /**
     * Set by updateCouponState and read when the ticket text is clicked: UNUSED opens the ticket
     * exchange dialog, USED the match-card dialog, MULTI a popup letting the user choose between
     * them.
     */
    public static final int COUPON_UNUSED = 0;
    public static final int COUPON_USED = 1;
    public static final int COUPON_MULTI = 2;

    private int couponState = COUPON_UNUSED;

    /**
     * Exists only while attached: created in onAttachedToWindow and nulled in
     * onDetachedFromWindow, and every purchase method does nothing while it is null.
     */
    private LivePaymentHelper ticketPayHelper;

    private LiveDetailNoPrivilege noPrivilege;

    private ImageView closeButton;
    private RelativeLayout topLayout;
    private TextView vipHintView;
    private Button buyVipButton;
    private Button buyOneButton;
    private TextView ticketTextView;
    private TextView notStartHintView;
    private LinearLayout loginLayout;
    private LinearLayout switchCommentatorLayout;
    private ViewGroup backgroundView;
    private ViewGroup contentContainer;
    private LinearLayout buyBtnContainer;

    /**
     * No-op default until setShareClickCallback supplies a listener.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * No-op default; goLogin forwards a successful login to whatever setLoginCallback installed
     * here.
     */
    private LoginStubActivity.LoginCallback loginCallback = new LoginStubActivity.LoginCallback(0) {
        @Override
        public void onLoginSuccess(int requestCode) {
        }

        @Override
        public void onLoginFailure(int requestCode) {
        }
    };

    private int mode = MODE_NORMAL;
    private ChooseCommentaryPayPop commentaryPayPop;

    /**
     * Registered only while attached, so a login finished elsewhere in the app also hides the
     * login prompt.
     */
    PPUserAccessSubscriber loginSubscriber = new PPUserAccessSubscriber() {
        @Override
        public void onLoginSuccess() {
            onLoginStateChanged(true);
        }
    };

    private List<SectionPayEntity> sectionPayEntities;
    private List<LiveEntity> liveEntities;
    private List<GroupEntity> groupEntities;
    private String commentatorNames;
    /**
     * Pay entry whose sectionId equals the privilege id; stays null until matchSectionPay finds
     * one, and refreshViews then leaves the price buttons alone.
     */
    private SectionPayEntity sectionPay;
    private String sourceTag;
    private String sourceType;
    private ValidCallBackEntity validCallBack;

    public LiveDetailNoPrivilegeView(Context context) {
        super(context);
        initView(context);
    }

    public LiveDetailNoPrivilegeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveDetailNoPrivilegeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before the view is attached or clicked, since refreshViews and onClick read
     * noPrivilege.id; liveEntities is assigned before getCommentatorNames runs because that method
     * reads it.
     */
    public void setNoPrivilege(LiveDetailNoPrivilege privilege) {
        this.noPrivilege = privilege;
        sectionPayEntities = privilege.sectionPayEntities;
        liveEntities = privilege.liveEntityList;
        groupEntities = privilege.mGroupEntities;
        if (TextUtils.isEmpty(privilege.commentators)) {
            commentatorNames = getCommentatorNames(privilege.id);
        } else {
            commentatorNames = privilege.commentators;
        }
        matchSectionPay(privilege);
    }

    /**
     * Checks every entry, so if several share the section id the last one wins; it also writes the
     * match back into the privilege, and with no match it keeps any pay entry set by an earlier
     * call.
     */
    private void matchSectionPay(LiveDetailNoPrivilege privilege) {
        if (!CollectionUtils.isCollectionEmpty(sectionPayEntities)) {
            for (SectionPayEntity entity : sectionPayEntities) {
                if (privilege.id.equals(entity.sectionId)) {
                    sectionPay = entity;
                    privilege.sectionPayEntity = entity;
                    privilege.ticketNum = entity.couponsNumber;
                }
            }
        }
    }

    /**
     * Hides the ticket text before the match starts and after it ends; otherwise the coupon count
     * and the pay entry's coupon flag choose one of three states. Any other combination, such as a
     * count of zero with the other flag value, or a negative count, leaves text and state
     * unchanged. Reads sectionPay, so a matching pay entry must already be set.
     */
    public void updateCouponState(int couponCount) {
        if (mode == MODE_NOT_STARTED || mode == MODE_ENDED) {
            ticketTextView.setVisibility(GONE);
            return;
        }

        if (couponCount == 0 && "".equals(sectionPay.isUseCoupons)) {
            setCouponText("", sectionPay.couponsNumber);
            couponState = COUPON_UNUSED;
            return;
        }

        if (couponCount > 0 && !"".equals(sectionPay.isUseCoupons)) {
            setCouponText("", "");
            couponState = COUPON_USED;
            return;
        }

        if (couponCount > 0 && "".equals(sectionPay.isUseCoupons)) {
            setCouponText("", "");
            couponState = COUPON_MULTI;
            return;
        }
    }

    /**
     * Returns the first non-null entity with an equal section id, or null for an empty list, a
     * blank id, no match, or any exception thrown during the scan.
     */
    @Nullable
    private LiveEntity findEntityBySectionId(String sectionId) {
        try {
            if (CollectionUtils.isCollectionEmpty(liveEntities)
                    || TextUtils.isEmpty(sectionId)) {
                return null;
            }
            for (LiveEntity entity : liveEntities) {
                if (entity == null) {
                    continue;
                }
                if (TextUtils.equals(entity.sectionId, sectionId)) {
                    return entity;
                }
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * Only the first entity with the given section id is used, and each name gets a leading space,
     * so commentators A and B give " A B"; with no match the result is an empty string.
     */
    private String getCommentatorNames(String sectionId) {
        StringBuilder sb = new StringBuilder("");
        if (!CollectionUtils.isCollectionEmpty(liveEntities)) {
            for (int i = 0; i < liveEntities.size(); i++) {
                LiveEntity mEntity = liveEntities.get(i);
                if (mEntity == null) {
                    continue;
                }
                if (TextUtils.equals(sectionId, mEntity.sectionId)) {
                    List<LiveEntity.Commentator> commentators = mEntity.commentatorList;
                    if (!CollectionUtils.isCollectionEmpty(commentators)) {
                        for (int j = 0; j < commentators.size(); j++) {
                            sb.append(" ").append(commentators.get(j).name);
                        }
                    }
                    break;
                }
            }
        }
        return sb.toString();
    }

    private LiveDataView liveCateClickListener;

    public void setLiveCateClickListener(LiveDataView liveCateClickListener) {
        this.liveCateClickListener = liveCateClickListener;
    }

    private void initView(final Context context) {
        // Inflates straight into this layout, so the findViewById calls below search its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_livedetail_no_privilege_view, this, true);
        // Returning true consumes every touch that reaches the overlay, so it does not reach views
        // underneath; a finished tap in normal mode also removes the overlay.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (mode == MODE_NORMAL) {
                        removeFromParent();
                    }
                }
                return true;
            }
        });

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        ImageView shareButton = (ImageView) findViewById(R.id.iv_share);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        loginLayout = (LinearLayout) findViewById(R.id.ll_go_login);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        vipHintView = (TextView) findViewById(R.id.tv_vip_hint);
        buyVipButton = (Button) findViewById(R.id.bt_buy_vip);
        buyOneButton = (Button) findViewById(R.id.bt_buy_one);
        ticketTextView = (TextView) findViewById(R.id.tv_ticket);
        notStartHintView = (TextView) findViewById(R.id.tv_not_start_hint);
        switchCommentatorLayout = (LinearLayout) findViewById(R.id.ll_switch_commentator);
        backgroundView = (ViewGroup) findViewById(R.id.background_color);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        buyBtnContainer = (LinearLayout) findViewById(R.id.ll_buy_btn_container);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        buyOneButton.setOnClickListener(this);
        buyVipButton.setOnClickListener(this);
        ticketTextView.setOnClickListener(this);
        switchCommentatorLayout.setOnClickListener(this);
    }

    /**
     * Requires setNoPrivilege to have run, since the statistics map reads noPrivilege.id before
     * any branch is chosen.
     */
    @Override
    public void onClick(View v) {

        Map<String, String> params = new HashMap<>();
        params.put("", sourceType);
        params.put("", noPrivilege.id);
        String eventCode = LiveDetailUtils.mapToString(params);

        int id = v.getId();
        if (id == R.id.iv_back) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (id == R.id.iv_share) {
            shareClickListener.onClick(v);
        } else if (id == R.id.ll_go_login) {
            goLogin();
        } else if (id == R.id.iv_close) {
            hide();
        } else if (id == R.id.bt_buy_one) {
            // Statistics are sent only when a source tag was given through setSourceInfo and the
            // event code is non-empty; the purchase runs either way.
            if (!TextUtils.isEmpty(sourceTag) && !TextUtils.isEmpty(eventCode)) {
                StatisticTracker.trackClickVideo("", eventCode, eventCode, getActivity());
            }
            buyOneSection();
        } else if (id == R.id.bt_buy_vip) {
            if (!TextUtils.isEmpty(sourceTag) && !TextUtils.isEmpty(eventCode)) {
                StatisticTracker.trackClickVideo("", eventCode, eventCode, getActivity());
            }
            buyVip();
        } else if (id == R.id.tv_ticket) {
            if (!TextUtils.isEmpty(sourceTag) && !TextUtils.isEmpty(eventCode)) {
                StatisticTracker.trackClickVideo("", eventCode, eventCode, getActivity());
            }
            // The coupon state left by the last updateCouponState call picks the flow; the default
            // UNUSED starts the ticket exchange.
            if (couponState == COUPON_UNUSED) {
                payWithTicket();
            } else if (couponState == COUPON_USED) {
                payWithCoupon();
            } else if (couponState == COUPON_MULTI) {
                showCommentaryPayPop();
            }
        } else if (id == R.id.ll_switch_commentator) {
            if (!TextUtils.isEmpty(sourceTag) && !TextUtils.isEmpty(eventCode)) {
                StatisticTracker.trackClickVideo("", eventCode, eventCode, getActivity());
            }
            openCommentatorList();
        }
    }

    /**
     * The popup is created once and reused, and its pay info is reset on every call. It is shown
     * on the activity's decor view only when the context is an Activity, and the choice listener
     * is replaced each time.
     */
    private void showCommentaryPayPop() {
        if (commentaryPayPop == null) {
            commentaryPayPop = new ChooseCommentaryPayPop(getActivity());
        }
        commentaryPayPop.setPayInfo(noPrivilege.ticketNum, "");
        if (getActivity() != null) {
            commentaryPayPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        commentaryPayPop.setOnChooseListener(new ChooseCommentaryPayPop.OnChooseListener() {
            @Override
            public void onPayWithTicket() {
                payWithTicket();
            }

            @Override
            public void onPayWithCoupon() {
                payWithCoupon();
            }
        });
    }

    public void openCommentatorList() {
        // Forwards only when a listener is set and both lists exist; group entities may still be
        // null, and 1 is passed through unchanged.
        if (liveCateClickListener != null && liveEntities != null && sectionPayEntities != null) {
            liveCateClickListener.onLiveListLoaded(liveEntities, sectionPayEntities, groupEntities, 1);
        }
    }

    /**
     * A logged-out user starts the login screen with a callback keyed by the login row id, and
     * success both hides the prompt and notifies the external callback; an already logged-in user
     * only gets the UI update.
     */
    private void goLogin() {
        if (!PPUserAccessManager.isLogin()) {
            LoginStubActivity.start(getContext(), new LoginStubActivity.LoginCallback(R.id.ll_go_login) {
                @Override
                public void onLoginSuccess(int requestCode) {
                    onLoginStateChanged(true);
                    loginCallback.onLoginSuccess(requestCode);
                }

                @Override
                public void onLoginFailure(int requestCode) {

                }
            });
        } else {
            onLoginStateChanged(true);
        }
    }

    /**
     * A null parent is ignored. The mode is stored before adding so that refreshViews, run from
     * onAttachedToWindow, lays out the new mode; removing first lets the view move to another
     * parent, because addView throws if the child already has one.
     */
    public void show(ViewGroup parentView, int mode) {
        if (parentView != null) {
            this.mode = mode;
            removeFromParent();
            parentView.addView(this);
        }
    }

    public void hide() {
        removeFromParent();
    }

    /**
     * Removing an attached view detaches it, which triggers onDetachedFromWindow and releases the
     * payment helper.
     */
    private void removeFromParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Runs only from onAttachedToWindow, so data or mode changes made later show up only after the
     * view is shown again. Mode picks the chrome first; pay data then sets the ticket text and
     * purchase buttons; the login state finally decides between the login prompt and the
     * commentator switch.
     */
    private void refreshViews() {
        switch (mode) {
            // Normal mode is a floating panel with a close button, no top bar and no content
            // background; the other modes show the top bar instead.
            case MODE_NORMAL: {
                topLayout.setVisibility(GONE);
                closeButton.setVisibility(VISIBLE);
                contentContainer.setBackground(null);

                backgroundView.setBackgroundColor(Color.parseColor(""));
                backgroundView.setAlpha(0.95f);
                notStartHintView.setVisibility(GONE);
                buyBtnContainer.setVisibility(VISIBLE);
                break;
            }
            case MODE_HALF_TRANSPARENT: {
                closeButton.setVisibility(GONE);
                topLayout.setVisibility(VISIBLE);

                contentContainer.setBackgroundResource(R.drawable.group12);
                backgroundView.setBackgroundColor(Color.parseColor(""));
                backgroundView.setAlpha(0.75f);
                notStartHintView.setVisibility(GONE);
                buyBtnContainer.setVisibility(VISIBLE);
                break;
            }
            // Not-started and ended modes show the hint text and hide the whole purchase row.
            case MODE_NOT_STARTED: {
                closeButton.setVisibility(GONE);
                topLayout.setVisibility(VISIBLE);

                contentContainer.setBackgroundResource(R.drawable.group12);
                backgroundView.setBackgroundColor(Color.parseColor(""));
                backgroundView.setAlpha(0.75f);
                notStartHintView.setVisibility(VISIBLE);
                setTvHint("");
                buyBtnContainer.setVisibility(GONE);
                break;
            }
            case MODE_ENDED: {
                closeButton.setVisibility(GONE);
                topLayout.setVisibility(VISIBLE);

                contentContainer.setBackgroundResource(R.drawable.group12);
                backgroundView.setBackgroundColor(Color.parseColor(""));
                backgroundView.setAlpha(0.75f);
                notStartHintView.setVisibility(VISIBLE);
                setTvHint("");
                buyBtnContainer.setVisibility(GONE);
                break;
            }
            default: {
                break;
            }
        }

        // 设置价格
        if (sectionPay != null) {
            // The ticket text is shown only when the pay entry's coupon flag matches and the mode
            // still allows buying; its whole text is underlined to look like a link.
            if ("".equals(sectionPay.isUseCoupons) && mode != MODE_NOT_STARTED && mode != MODE_ENDED) {
                ticketTextView.setVisibility(VISIBLE);
                String ticketPayStr = String.format("", sectionPay.couponsNumber);
                SpannableString ticketSpan = new SpannableString(ticketPayStr);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                ticketSpan.setSpan(underlineSpan, 0, ticketPayStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ticketTextView.setText(ticketSpan);
            } else {
                ticketTextView.setVisibility(GONE);
            }

            // A price of -1 hides the single-purchase button; any other value, including 0, is
            // formatted into its label.
            if (-1 != sectionPay.price) {
                buyOneButton.setVisibility(VISIBLE);
                buyOneButton.setText(String.format("", sectionPay.price));
            } else {
                buyOneButton.setVisibility(GONE);
            }
            buyVipButton.setVisibility(VISIBLE);
        }
        // A section that is paid content keeps the VIP button visible even when no pay entry
        // matched.
        LiveEntity entity = findEntityBySectionId(noPrivilege.id);
        if (entity != null && entity.isPay()) {
            if (buyVipButton.getVisibility() != VISIBLE) {
                buyVipButton.setVisibility(VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(commentatorNames)) {
            vipHintView.setText(commentatorNames);
        }

        if (PPUserAccessManager.isLogin()) {
            loginLayout.setVisibility(GONE);
        } else {
            loginLayout.setVisibility(VISIBLE);
        }

        // The login prompt and the commentator switch are never shown together; the switch is only
        // considered for logged-in users.
        if (loginLayout.getVisibility() == VISIBLE) {
            switchCommentatorLayout.setVisibility(GONE);
        } else {
            updateCommentatorVisibility();
        }
    }


    /**
     * Always makes the ticket text visible; the format string is built and filled only when both
     * arguments are non-empty, and the underline spans the whole resulting text.
     */
    private void setCouponText(String pStr, String zStr) {
        ticketTextView.setVisibility(VISIBLE);
        String StrPayWith = "";
        if (StringUtil2.isNotEmpty(pStr) && StringUtil2.isNotEmpty(zStr)) {
            StrPayWith = "" + pStr;
            StrPayWith = String.format(StrPayWith, zStr);
        }
        SpannableString ticketSpan = new SpannableString(StrPayWith);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ticketSpan.setSpan(underlineSpan, 0, StrPayWith.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ticketTextView.setText(ticketSpan);
    }

    /**
     * The switch appears only when there is more than one live entity, so 2 entities show it and 1
     * hides it.
     */
    private void updateCommentatorVisibility() {
        if (!CollectionUtils.isCollectionEmpty(liveEntities) && liveEntities.size() > 1) {
            switchCommentatorLayout.setVisibility(VISIBLE);
        } else {
            switchCommentatorLayout.setVisibility(GONE);
        }
    }

    /**
     * A null listener is ignored, so the no-op default stays in place.
     */
    public void setShareClickCallback(OnClickListener listener) {
        if (listener != null) {
            this.shareClickListener = listener;
        }
    }

    /**
     * A null callback is ignored, keeping the no-op default.
     */
    public void setLoginCallback(LoginStubActivity.LoginCallback callback) {
        if (callback != null) {
            this.loginCallback = callback;
        }
    }

    /**
     * Only a login is handled; passing false changes nothing, so the prompt is never shown again
     * from here.
     */
    public void onLoginStateChanged(boolean loggedIn) {
        if (loginLayout != null && loggedIn) {
            loginLayout.setVisibility(GONE);
            updateCommentatorVisibility();
        }
    }

    /**
     * Null when the context is not an Activity; callers pass that null on to the payment helper
     * and statistics.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Logged-out users are sent to login instead; once attached, the VOD payment page opens for
     * this section with request code 201.
     */
    private void buyOneSection() {
        if (!PPUserAccessManager.isLogin()) {
            goLogin();
            return;
        }
        if (ticketPayHelper != null) {
            LivePaymentHelper.openVodPaymentPage(getActivity(), true, noPrivilege.id, 201);
        }
    }

    /**
     * Same order as a single purchase, but opens the VIP payment page.
     */
    private void buyVip() {
        if (!PPUserAccessManager.isLogin()) {
            goLogin();
            return;
        }
        if (ticketPayHelper != null) {
            LivePaymentHelper.openVipPaymentPage(getActivity(), true, noPrivilege.id, 201);
        }
    }

    /**
     * Unlike the purchase methods, the login check only happens while attached, since the helper
     * check comes first.
     */
    private void payWithTicket() {
        if (ticketPayHelper != null) {
            if (!PPUserAccessManager.isLogin()) {
                goLogin();
                return;
            }
            ticketPayHelper.showLiveCouponExchangeDialog(noPrivilege.id, true, noPrivilege.ticketNum, noPrivilege.couponTitle);
        }
    }

    private void payWithCoupon() {
        if (ticketPayHelper != null) {
            if (!PPUserAccessManager.isLogin()) {
                goLogin();
                return;
            }
            ticketPayHelper.showMatchCardExchangeDialog(noPrivilege.id, true, "", noPrivilege.couponTitle);
        }
    }

    /**
     * Registers the login subscriber and creates the payment helper once per attachment, bound to
     * the host activity, before refreshing so the layout matches the data set beforehand.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PPSubscriberManager.getInstance().add(loginSubscriber);
        if (ticketPayHelper == null) {
            ticketPayHelper = new LivePaymentHelper(getActivity());
            ticketPayHelper.setPaymentCallback(this);
        }
        refreshViews();
    }

    /**
     * Undoes onAttachedToWindow: clearing the callback stops payment results from reaching a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PPSubscriberManager.getInstance().remove(loginSubscriber);
        ticketPayHelper.setPaymentCallback(null);
        ticketPayHelper = null;
    }

    /**
     * Records the result with type 3 and closes the overlay; a failure is ignored.
     */
    @Override
    public void onPaySuccess(String sectionId, boolean isHuoquan) {
        recordLoginCallback(3, sectionId, isHuoquan);
        removeFromParent();
    }

    @Override
    public void onPayFailure(String sectionId, boolean isSubscribe) {

    }

    /**
     * Reuses one entity for every call; the section id is kept only when the flag is true.
     * setValue must run on the main thread, and the view model is reached only when the host is a
     * FragmentActivity, so other hosts get no notification.
     */
    private void recordLoginCallback(int type, String sectionId, boolean isId) {
        if (validCallBack == null) {
            validCallBack = new ValidCallBackEntity();
        }
        validCallBack.login_type = type;
        if (isId) {
            validCallBack.sectionId = sectionId;
        } else {
            validCallBack.sectionId = "";
        }
        validCallBack.isLogin = PPUserAccessManager.isLogin();
        if (getActivity() instanceof FragmentActivity) {
            LiveDetailViewModel detailViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(LiveDetailViewModel.class);
            detailViewModel.getLoginCateGory().setValue(validCallBack);
        }
    }

    /**
     * Returns the privilege passed to setNoPrivilege, or null before that call.
     */
    public LiveDetailNoPrivilege getLiveDetailNoPrivilege() {
        return this.noPrivilege;
    }

    /**
     * The tag only gates statistics in onClick; the type goes into the event code.
     */
    public void setSourceInfo(String tag, String type) {
        sourceTag = tag;
        sourceType = type;
    }

    /**
     * Also called by refreshViews for the not-started and ended modes.
     */
    public void setTvHint(CharSequence method) {
        if (notStartHintView != null) {
            notStartHintView.setText(method);
        }
    }
}
