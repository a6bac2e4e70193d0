/*
 * Shows the overlay a video player displays when playback is not allowed, and lets the user buy a
 * single item, buy VIP, spend or exchange coupons, or join a group buy. attatchTo adds the view to
 * a SNVideoPlayerView. onAttachedToWindow then registers the RxBus receiver and calls refreshView,
 * which either shows the paid-but-not-started panel or requests a live or VOD price strategy
 * through CouponApi. DipLivePriceInfo and DipVODPriceInfo bus events feed handlePrice, which picks
 * the regular or VIP buy panel and wires its buy, coupon and login actions. Coupon requests are Rx
 * subscriptions collected in subscribers and cancelled on detach. Group-buy data comes through
 * chained RequestManager callbacks, from setGroupBook through getServerTime and the order lookups
 * to queryOrderStatus. setNoPrivilegable must be called before the view is attached, or
 * refreshView does nothing.
 */
package com.mivaro.live.logic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.api.CouponApi;
import com.zalnera.androidphone.sport.api.model.dip.DipLivePriceInfo;
import com.zalnera.androidphone.sport.api.model.dip.DipSellPolicy;
import com.zalnera.androidphone.sport.api.model.dip.DipVODPriceInfo;
import com.zalnera.androidphone.sport.reminder.videoid.VideoNavigator;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.utils.HttpClient2;
import com.mivaro.baseui.log.Logger;
import com.mivaro.font.PlayerUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.NoPrivilegable;
import com.mivaro.live.entity.livedetial.VipPay;
import com.mivaro.live.entity.livedetial.VodPay;
import com.mivaro.live.entity.param.CheckLiveVipExpiredParam;
import com.mivaro.live.entity.param.CheckVodVipExpiredParam;
import com.mivaro.live.entity.param.GetServerStatusParam;
import com.mivaro.live.entity.result.CheckVipExpiredResult;
import com.mivaro.live.entity.result.GetServerStatusResult;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.config.VipStatus;
import com.mivaro.live2.entity.ConsumeCouponResult;
import com.mivaro.live2.entity.GroupBookEntity;
import com.mivaro.live2.entity.model.GroupPay;
import com.mivaro.live2.entity.model.XYVipPay;
import com.mivaro.live2.entity.param.GroupBookOrderParam;
import com.mivaro.live2.entity.param.GroupBookParam;
import com.mivaro.live2.entity.param.GroupStatusParam;
import com.mivaro.live2.entity.result.GroupBookOrderBean;
import com.mivaro.live2.entity.result.GroupStatusResult;
import com.mivaro.live2.entity.result.PropertyListBean;
import com.mivaro.live2.view.CommonDialog;
import com.mivaro.live2.view.ConfirmGroupBookPop;
import com.mivaro.live2.view.GroupBookPop;
import com.mivaro.live2.view.GroupBookResultPop;
import com.mivaro.live2.view.GroupBookView;
import com.mivaro.live2.view.SportCouponConsumePop;
import com.mivaro.player.control.VideoPlayerConfig;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sport.player.NoPrivilegeReason;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.LoadingDialog;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Overlay layer for the player: it handles its own share and back clicks and receives player
 * parameters through setVideoPlayerParams. Purchase outcomes are handed to web payment pages or to
 * CouponApi.
 */
public class VideoNoPrivilegeView extends FrameLayout implements View.OnClickListener, VideoPlayerConfig, PlayerAttachable {

    /**
     * Returns null when the view was built with a non-Activity context, which is why the popup
     * paths check the result or use ActivityUtils.isActivityAlive before showing anything.
     */
    private Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Callback pair for preparing playback, stored through setVideoPrepareAndPlay; onPrepareDone
     * reports whether preparation succeeded.
     */
    public interface PrepareAndPlayListener {
        void onPrepare();

        void onPrepareDone(boolean isPrepareOk);
    }

    /**
     * Restarts playback after access may have changed (coupon success, login success, group-buy
     * result) and then attaches this overlay again as a layer of the player. The manager is cast
     * through Object because getManager's declared type is not VideoPlayerView. When the view is
     * not attached to a player, nothing happens.
     */
    private void prepareAndPlay() {
        if (snVideoPlayerView != null) {
            ((VideoPlayerView) (Object) snVideoPlayerView.getManager()).rePlay();
            snVideoPlayerView.attachLayerView(this);
        }
    }

    /**
     * Sell policy type strings matched case-insensitively in handlePrice; TYPE_USE_SPORTS_TICKET
     * is compared with the sellType field, the others with type.
     */
    private static final String TYPE_BUY_PACKAGE = "buy_package";
    private static final String TYPE_BUY_VOD = "buy_vod";
    private static final String TYPE_USE_TICKET = "use_ticket";
    private static final String TYPE_USE_SPORTS_TICKET = "use_sports_ticket";

    /**
     * Values for the type argument of checkVipExpired and showVipExpiredHint, selecting which
     * panel receives the expired-membership hint.
     */
    private static final int NORMAL_NEED_BUY = 1;
    private static final int VIP_NEED_BUY = 2;

    // 新英的购买
    private View xyNeedBuy;

    // 普通用户购买
    private View normNeedBuy;

    // vip用户购买
    private View vipNeedBuy;

    // vip已购，尚未开始
    private View vipPayedNoStartView;

    /**
     * Countdown container; only showVipPayedNoStartView touches it, hiding it.
     */
    private View countDown;

    /**
     * Its click, where wired, calls PlayerUtils.refreshPlayer; it is visible only with the regular
     * buy panel and the third-party pay panel.
     */
    private TextView feedBack; // 反馈


    /**
     * Source of the content id, no-privilege reasons, live flag, CP value and start and end times.
     * refreshView is the only reader that returns early on null; the other paths dereference it
     * directly.
     */
    private NoPrivilegable noPrivilegable;

    private TextView mTv_vip_hint;

    /**
     * Hidden by refreshView whenever the flow goes past the paid-but-not-started check.
     */
    private CheckBox reserve;

    /**
     * External listener told about buy clicks before the internal payment handling runs; it may be
     * null, and each use checks it.
     */
    private BuyButtonListener buyButtonClick;

    private PrepareAndPlayListener videoPrepareAndPlay;

    /**
     * Local clock minus server clock in milliseconds, set by syncTimestamp. For example, local
     * 1,000,500 and server 1,000,000 give 500, so getCurrentTimeStamp reports local time minus
     * 500.
     */
    private long delta = 0;

    /**
     * When non-null, replaces the built-in share popup in onClick.
     */
    private View.OnClickListener shareClick;

    /**
     * View id of the buy button whose action was waiting for login, or 0 when none is pending.
     * refreshView replays the matching handler and clears it; a failed login also clears it.
     */
    private int goToLogin = 0;

    /**
     * Rx subscriptions for coupon consume and exchange requests; onDetachedFromWindow unsubscribes
     * any still running so late results do not touch a detached view.
     */
    private List<Subscription> subscribers = new ArrayList<>();

    // 是否正在使用观赛券
    private boolean couponConsumeRequesting = false;

    /**
     * Player parameters set through setVideoPlayerParams; attatchTo reads them to decide back-icon
     * visibility, so they need to be set before attatchTo.
     */
    private VideoPlayerParams mVideoPlayerParams;

    /**
     * Host player set by attatchTo and cleared by detachFrom. While it is null, prepareAndPlay and
     * the login callbacks skip every player call.
     */
    private SNVideoPlayerView snVideoPlayerView;

    /**
     * Kept so detachFrom can remove exactly the listener instance that attatchTo registered.
     */
    private SNPlayerStatusListener snPlayerStatusListener;

    private String TAG = VideoNoPrivilegeView.class.getSimpleName();

    /**
     * Holds only the most recent request from checkVipExpired, so onDetachedFromWindow can switch
     * off result resolving for that request alone.
     */
    RequestManager asyncDataLoader;

    private View ivBack;

    /**
     * Inflates the layout with this view as the parent, so the children are added directly to this
     * FrameLayout, then caches them in initView.
     */
    public VideoNoPrivilegeView(Context context){
        super(context);
        initView(View.inflate(context, R.layout.player_fragment_video_no_privilege, this));
    }

    /**
     * Reservation, share and back clicks all go to this class's onClick; the panel views are
     * cached for the show methods, which switch their visibility.
     */
    protected void initView(View view) {
        reserve = (CheckBox) view.findViewById(R.id.cb_live_detail_reservation);
        mTv_vip_hint = (TextView) view.findViewById(R.id.tv_vip_hint);
        reserve.setOnClickListener(this);
        view.findViewById(R.id.iv_share).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        vipNeedBuy = view.findViewById(R.id.single_buy_one_layout);
        normNeedBuy = view.findViewById(R.id.single_buy_vip_layout);
        xyNeedBuy = view.findViewById(R.id.xy_buy_vip_layout);
        vipPayedNoStartView = view.findViewById(R.id.vip_payed_layout);
        countDown = view.findViewById(R.id.count_down_layout);
        feedBack = (TextView) view.findViewById(R.id.tv_feedback);
        ivBack = view.findViewById(R.id.iv_back);
    }

    /**
     * The bus receiver is registered before refreshView runs, because refreshView may start the
     * price request whose result arrives as a bus event.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        RxBus.get().register(busReceiver);

        refreshView(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleanup mirrors onAttachedToWindow: unregister from the bus, cancel pending coupon work,
        // reset the request guards and stop the group-book countdown.
        super.onDetachedFromWindow();

        RxBus.get().unregister(busReceiver);
        // Unsubscribing a consume request fires its doOnUnsubscribe action, which dismisses any
        // loading dialog still showing.
        for (Subscription subscription : subscribers) {
            if (subscription.isUnsubscribed() == false) {
                subscription.unsubscribe();
            }
        }
        // Cancelled subscriptions never reach their callbacks, so the guards are cleared here;
        // otherwise, after reattaching, coupon taps would stay blocked.
        couponConsumeRequesting = false;
        mCouponExchanging = false;

        if(asyncDataLoader!=null)
        asyncDataLoader.setResolveEnabled(false);

        if (mGroupBookView != null) {
            mGroupBookView.stopCountDown();
        }
    }

    /**
     * Chooses between the paid-but-not-started panel and the purchase flow. With BEFORE_LIVE, the
     * panel is shown when XINYING_JUMP is absent, or when it is present without NEED_TO_BUY. For
     * example, {BEFORE_LIVE, XINYING_JUMP, NEED_TO_BUY} falls through to the purchase flow. The
     * show argument is not read.
     */
    public void refreshView(boolean show) {
        if (noPrivilegable == null) {
            return;
        }

        HashSet<NoPrivilegeReason> reason = noPrivilegable.getReason();
        if (reason.contains(NoPrivilegeReason.BEFORE_LIVE)) {
            if (!reason.contains(NoPrivilegeReason.XINYING_JUMP)) {
                showVipPayedNoStartView();
                return;
            } else {
                if (!reason.contains(NoPrivilegeReason.NEED_TO_BUY)) {
                    showVipPayedNoStartView();
                    return;
                }
            }
        }

        reserve.setVisibility(View.GONE);
        // Replays the buy action that was interrupted by login. Both VIP button ids go through
        // handleBuyVipButtonClick with bt_buy_vip, and goToLogin is reset so the replay happens
        // only once.
        if (goToLogin == R.id.bt_buy_one) {
            handleBuyOneButtonClick();
            goToLogin = 0;
        } else if (goToLogin == R.id.bt_buy_vip || goToLogin == R.id.bt_xy_buy_vip) {
            handleBuyVipButtonClick(R.id.bt_buy_vip);
            goToLogin = 0;
        }else if(goToLogin == R.id.bt_xy_buy_third_vip){
            handleBuyThirdVipButtonClick(R.id.bt_xy_buy_third_vip);
            goToLogin = 0;
        }

        // Live content asks for the live price strategy and anything else asks for the VOD
        // strategy; the buy panel itself is drawn later, when the price event reaches handlePrice.
        if (noPrivilegable.isLive()) {
            refreshLiveView();
        } else {
            refreshVODView();
        }
    }

    /**
     * Shows the third-party panel in a read-only state: a paid hint replaces the login hint, and
     * both the VIP button and the third-party link are hidden.
     */
    private void showXYNoStartView() {
        vipNeedBuy.setVisibility(View.GONE);
        normNeedBuy.setVisibility(View.GONE);
        xyNeedBuy.setVisibility(View.VISIBLE);
        feedBack.setVisibility(View.GONE);
        TextView tvXYVipHint = (TextView) xyNeedBuy.findViewById(R.id.tv_xy_vip_hint);
        tvXYVipHint.setText(R.string.vip_payed_hint);
        tvXYVipHint.setVisibility(View.VISIBLE);
        xyNeedBuy.findViewById(R.id.tv_xy_vip_login_hint).setVisibility(GONE);
        ((Button) xyNeedBuy.findViewById(R.id.bt_xy_buy_vip)).setVisibility(GONE);

        TextView goThirdParty =  (TextView) xyNeedBuy.findViewById(R.id.go_third_party);


        goThirdParty.setVisibility(GONE);
    }

    /**
     * VIP需要购买时，购买提示UI变换
     */
    private TextView showVipNeedBuyView(boolean hasTicket, String couponCount, final String matchId, final String actualPrice) {
        // Switches to the VIP buy panel and returns its single-buy button, which reads "loading"
        // until handlePrice sets a price or disables it. The coupon link is shown only when
        // hasTicket is set and couponCount is a positive digit string. For example, "3" gives
        // "使用3张观赛券", while "0", "" or "-1" hide the hint. When hasTicket is false, the hint's
        // visibility is left unchanged.
        vipNeedBuy.setVisibility(View.VISIBLE);
        normNeedBuy.setVisibility(View.GONE);
        xyNeedBuy.setVisibility(View.GONE);
        feedBack.setVisibility(View.GONE);
        TextView textView = (TextView) vipNeedBuy.findViewById(R.id.tv_big_title);
        Button btn_buy_one = (Button) vipNeedBuy.findViewById(R.id.bt_buy_one);
        btn_buy_one.setOnClickListener(buyOneClick);
        btn_buy_one.setText(R.string.loading);

        // 判断是否是会员过期
        if (PPUserAccessManager.isLogin()) {
            checkVipExpired(noPrivilegable, VIP_NEED_BUY);
        }

        if (hasTicket) {
            TextView tvVipTicket = (TextView) vipNeedBuy.findViewById(R.id.tv_vip_ticket);
            vipNeedBuy.findViewById(R.id.vip_ticket_hint).setVisibility(View.VISIBLE);
            // The isDigitsOnly check runs before parseInt, so text such as "-1" or "abc" hides the
            // hint instead of reaching the parser.
            if (!TextUtils.isEmpty(couponCount) && TextUtils.isDigitsOnly(couponCount) && Integer.parseInt(couponCount) > 0) {

                String text = String.format("使用%s张观赛券", couponCount);
                SpannableString spannable = new SpannableString(text);
                // The underline spans the whole text, marking the entire line as the tappable
                // link.
                spannable.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvVipTicket.setText(spannable);
                tvVipTicket.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The click is tracked before the login check, so taps by logged-out users
                        // are counted too.
                        handleMDClick("20000114");
                        if (!PPUserAccessManager.isLogin()) {
                            startLogin();
                            return;
                        }

                        // A second tap within 1000 ms, or while a consume request is running, is
                        // ignored to avoid charging coupons twice.
                        if (ClickUtils.isFastClick(1000) || couponConsumeRequesting) {
                            return;
                        }
                        Log.d(TAG, "use ticket " + System.currentTimeMillis());
                        Logger.debug(TAG, PPUserAccessManager.getUser().getName() + " " + noPrivilegable.isLive() + " " + noPrivilegable.getTitle());
                        // The request's videoType is 3 for live content and 2 for VOD.
                        final int consume_type;
                        if (noPrivilegable.isLive()) {
                            consume_type = 3;
                        } else {
                            consume_type = 2;
                        }

                        // 弹窗
                        final LoadingDialog dialog = getLoadingDialog();
                        // The consume call runs on the io scheduler and reports on the main
                        // thread. doOnUnsubscribe covers cancellation from onDetachedFromWindow,
                        // when neither onCompleted nor onError would dismiss the dialog. The
                        // dialog is null when the activity was missing or finishing, hence the
                        // null checks.
                        Subscription subscription = consumeCoupon(matchId, noPrivilegable.getId(), consume_type, couponCount)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .subscribe(new Subscriber<ConsumeCouponResult>() {
                                    @Override
                                    public void onCompleted() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        couponConsumeRequesting = false;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        couponConsumeRequesting = false;
                                        ToastUtils.showDefaultToast("支付失败");
                                        Logger.error(TAG, "ConsumeCouponResult error ： " + e);

                                        BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1009, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "Use Coupon net err");
                                    }

                                    @Override
                                    public void onNext(ConsumeCouponResult result) {
                                        // "0" shows the success popup and restarts playback. "109"
                                        // and "111" restart playback and show the server message.
                                        // "-2" opens the gold exchange dialog through
                                        // handleCouponConsumeResult. Any other code shows the
                                        // server message.
                                        if (result != null) {
                                            if ("0".equals(result.retCode)) { //成功（去观看）
                                                final Activity activity = getActivity();
                                                if (activity != null) {
                                                    new SportCouponConsumePop(activity).showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                                                }
                                                prepareAndPlay();
                                            } else if ("109".equals(result.retCode) || "111".equals(result.retCode)) {
                                                prepareAndPlay();

                                                ToastUtils.showDefaultToast(result.retMsg);
                                            } else if ("-2".equals(result.retCode)) { // 观赛券不够,弹出弹窗提示购买金币
                                                handleCouponConsumeResult(result, matchId, consume_type, couponCount, btn_buy_one, actualPrice);
                                            } else {
                                                ToastUtils.showDefaultToast(result.retMsg);
                                            }
                                        }
                                        // Runs for every emitted value, including null, so the
                                        // dialog and the request guard are always released once a
                                        // value arrives.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        couponConsumeRequesting = false;
                                        Logger.debug(TAG, "ConsumeCouponResult ： " + result);
                                    }
                                });
                        // Setting the guard after subscribe is still in time: observeOn posts the
                        // callbacks to the main thread, which is busy running this click handler,
                        // so no callback can clear the flag before it is set.
                        subscribers.add(subscription);
                        couponConsumeRequesting = true;
                    }
                });
            } else {
                // A ticket policy exists but the count is not a positive number, so no coupon link
                // is offered.
                vipNeedBuy.findViewById(R.id.vip_ticket_hint).setVisibility(View.GONE);
            }
        }

        return btn_buy_one;
    }

    /**
     * Reuses the VIP buy panel as a jump panel: the title and button text change, and the button
     * opens outLink with ACTION_VIEW. When outLink is empty, the click does nothing. The
     * third-party panel's visibility is not changed here.
     */
    private void showXinYing() {
        vipNeedBuy.setVisibility(View.VISIBLE);
        normNeedBuy.setVisibility(View.GONE);
        TextView textView = (TextView) vipNeedBuy.findViewById(R.id.tv_big_title);
        Button btn_buy_one = (Button) vipNeedBuy.findViewById(R.id.bt_buy_one);
        btn_buy_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(noPrivilegable.getOutLink())) {
                    Intent xyIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(noPrivilegable.getOutLink()));
                    view.getContext().startActivity(xyIntent);
                }
            }
        });
        textView.setText(R.string.live_xinying_title);
        btn_buy_one.setText(R.string.button_go_now);
    }

    /**
     * Shows the third-party pay panel with three actions: the third-party link opens a
     * confirmation dialog, the VIP button opens VIP payment, and a third VIP button appears only
     * when getCP() equals "2". The feedback link and the login hint are wired the same way as on
     * the regular panel.
     */
    private void showXinYingPayView() {
        vipNeedBuy.setVisibility(View.GONE);
        normNeedBuy.setVisibility(View.GONE);
        xyNeedBuy.setVisibility(View.VISIBLE);
        feedBack.setVisibility(View.GONE);

        Button btn_xy_buy_vip = (Button) xyNeedBuy.findViewById(R.id.bt_xy_buy_vip);

        TextView goThirdParty =  (TextView) xyNeedBuy.findViewById(R.id.go_third_party);
        final Button btn_xy_third_vip = (Button) xyNeedBuy.findViewById(R.id.bt_xy_buy_third_vip);
        goThirdParty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(noPrivilegable.getOutLink())) {
                    // The tracking label says before-live or during-live depending on whether
                    // BEFORE_LIVE is among the reasons.
                    if(noPrivilegable.getReason().contains(NoPrivilegeReason.BEFORE_LIVE)) {
                        StatisticTracker.trackClickUpi("20000075", "直播模块-直播详情页-直播前-" + noPrivilegable.getId(), getContext());
                    } else {
                        StatisticTracker.trackClickUpi("20000075", "直播模块-直播详情页-直播中-" + noPrivilegable.getId(), getContext());
                    }
                    Logger.debug("VideoNoPrivilegeView_Player", "showXinYingPayView()  新英支付H5页面 : " + noPrivilegable.getOutLink());
                    handleXYThirdParty();
                }
            }
        });
        btn_xy_buy_vip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBuyVipButtonClick(R.id.bt_xy_buy_vip);
            }
        });
        // Only CP "2" offers the third-party VIP purchase; for other values the button is hidden,
        // so handleBuyThirdVipButtonClick is not reachable from here.
        if("2".equals(noPrivilegable.getCP())) {
            btn_xy_third_vip.setVisibility(View.VISIBLE);
            btn_xy_third_vip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleBuyThirdVipButtonClick(R.id.bt_xy_buy_third_vip);
                }
            });
        } else {
            btn_xy_third_vip.setVisibility(View.GONE);
        }

        xyNeedBuy.findViewById(R.id.tv_xy_vip_hint).setVisibility(View.GONE);
        feedBack.setVisibility(View.VISIBLE);
        feedBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerUtils.refreshPlayer(getActivity());
            }
        });

        // Logged-out users get an underlined login link; logged-in users never see it.
        if (!PPUserAccessManager.isLogin()) {
            xyNeedBuy.findViewById(R.id.tv_xy_vip_login_hint).setVisibility(View.VISIBLE);
            xyNeedBuy.findViewById(R.id.tv_xy_vip_login_hint).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLogin();
                }
            });
            ((TextView) xyNeedBuy.findViewById(R.id.tv_xy_vip_login)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            xyNeedBuy.findViewById(R.id.tv_xy_vip_login_hint).setVisibility(View.GONE);
        }
    }

    /**
     * Shows a confirmation dialog that counts down for 6000 ms in 1000 ms ticks. btn_1 opens
     * outLink in the web view, btn_2 starts VIP payment, and if the countdown ends with no choice,
     * outLink opens automatically. Without an Activity, nothing is shown.
     */
    private void handleXYThirdParty() {
        final Activity activity = getActivity();
        if (activity != null) {
            final CommonDialog dialog = new CommonDialog(getActivity(), R.layout.live_common_count_down_dialog);
            dialog.setCountDown(6000, 1000);
            dialog.setStyle(1);
            dialog.setContent("确认跳转至新英？", "在新英购买付费场次后只能在新英页面观看，返回PP体育观看付费英超，依然需要开通会员。");
            dialog.setRightButton("开通PP会员");
            dialog.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if (viewId == R.id.btn_1) {
                        // A 2000 ms debounce keeps a double tap from opening the page or the
                        // payment twice.
                        if (!ClickUtils.isFastClick(2000)) {
                            gotoWebView(noPrivilegable.getOutLink());
                            dialog.cancelCountDown();
                            dialog.dismiss();
                        }
                    } else if (viewId == R.id.btn_2) {
                        if (!ClickUtils.isFastClick(2000)) {
                            handleBuyVipButtonClick(R.id.bt_xy_buy_vip);
                            dialog.cancelCountDown();
                            dialog.dismiss();
                        }
                    }
                }
            });
            dialog.setCountDownCallback(new CommonDialog.CountDownCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    gotoWebView(noPrivilegable.getOutLink());
                    dialog.dismiss();
                }
            });
            // Every dismissal, including a back press or outside touch, cancels the countdown, so
            // onFinish cannot open the page after the user has closed the dialog.
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialog.cancelCountDown();
                }
            });
            // The dialog is shown first so the countdown starts against a visible window.
            dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            dialog.startCountDown();
        }
    }

    /**
     * Third-party VIP purchase applies only with XINYING_JUMP and CP "2". In that case a
     * logged-out user is sent to login, with viewId remembered for replay, and a logged-in user
     * gets the payment page. Otherwise the player is opened for the content id.
     */
    private void handleBuyThirdVipButtonClick(int viewId) {
        if (noPrivilegable.getReason().contains(NoPrivilegeReason.XINYING_JUMP) && "2".equals(noPrivilegable.getCP())) {
            if (!PPUserAccessManager.isLogin()) {
                goToLogin = viewId;
                startLogin(viewId);
            } else {
                openVideoThirdVipPayment(getActivity(), noPrivilegable.isLive(), noPrivilegable.getId(), 201);
            }
        }else{
            VideoNavigator.openVideoPlayer(getActivity(), noPrivilegable.getId(), null);
        }
    }


    /**
     * Toasts when the reasons contain XINYING_JUMP, the CP is not "2", and VipStatus reports an
     * exclusive VIP. The activity local is not used.
     */
    private void showXYThirdVipToast() {
        Activity activity = getActivity();
        if (noPrivilegable.getReason().contains(NoPrivilegeReason.XINYING_JUMP) && !"2".equals(noPrivilegable.getCP()) && isXYVipOnly()) {
            ToastUtils.showDefaultToast("你是新英会员，新英会员仅针对新英视频，无法观看pp体育会员视频哦");
        }
    }

    /**
     * Delegates to VipStatus.isExclusiveVip.
     */
    private boolean isXYVipOnly() {
        return VipStatus.isExclusiveVip();
    }

    /**
     * Opens the XYVipPay page in the web view with share and refresh off and a close button, using
     * request code 201 from the callers. isLive is not read, and the URL is generated once for the
     * log and once for the bundle.
     */
    private void openVideoThirdVipPayment(Activity activity, boolean isLive, String id, int requestCode) {
        Logger.debug("VideoNoPrivilegeView_Player", "openVideoVipPayment() 会员支付H5页面: " + new XYVipPay(id).generateUrl());
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", new XYVipPay(id).generateUrl());
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false); // 取消右上角刷新按钮
        bundle.putBoolean("webview_close", true); // 加关闭按钮
        UniformWebViewActivity.start3(activity, bundle, requestCode);
    }

    /**
     * Opens a plain web view with sharing off, through start without a request code.
     */
    private void gotoWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        bundle.putBoolean("webview_share", false);
        UniformWebViewActivity.start(getActivity(), bundle);
    }

    /**
     *
     * @param noPrivilegable
     * @param type 1: regularPayedLayout 普通用户购买  2: vipNeedBuy 会员购买
     */
    // 用来判断会员是否过期
    private void checkVipExpired(NoPrivilegable noPrivilegable, final int type) {

        // Live content uses CheckLiveVipExpiredParam and VOD uses CheckVodVipExpiredParam, both
        // keyed by the content id.
        IParams params;
        if (noPrivilegable.isLive()) {
            params = new CheckLiveVipExpiredParam(noPrivilegable.getId());
            params.setExtFlag2(true);
        }else{
            params = new CheckVodVipExpiredParam(noPrivilegable.getId());
            params.setExtFlag2(true);
        }
        // Only a CheckVipExpiredResult with retCode "0" and expiredFlag "1" shows the hint. Any
        // other result and any request error leave the panel unchanged. Each call replaces
        // asyncDataLoader with this new request.
        asyncDataLoader = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if(result instanceof CheckVipExpiredResult){
                    CheckVipExpiredResult checkVipExpiredResult = (CheckVipExpiredResult) result;
                    if("0".equals(checkVipExpiredResult.retCode)) {
                        if("1".equals(checkVipExpiredResult.data.expiredFlag)) {
                            showVipExpiredHint(type);
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
            }
        }, false);
        asyncDataLoader.sendRequest(params);
    }

    /**
     * NORMAL_NEED_BUY shows the expired hint on the regular panel and relabels its VIP button as a
     * renewal. VIP_NEED_BUY shows the expired hint on the VIP panel. Any other value does nothing.
     */
    private void showVipExpiredHint(int type) {
        switch (type) {
            case NORMAL_NEED_BUY:
                View viewById1 = normNeedBuy.findViewById(R.id.tv_vip_expired_hint);
                viewById1.setVisibility(View.VISIBLE);
                Button btn_vip = (Button) normNeedBuy.findViewById(R.id.bt_buy_vip);
                btn_vip.setText(R.string.player_vip_renewal); // 续费
                break;
            case VIP_NEED_BUY:
                View viewById = vipNeedBuy.findViewById(R.id.tv_vod_expired_hint);
                viewById.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Switches to the regular buy panel and returns its single-buy button for handlePrice to
     * label. It also starts the group-buy lookup, wires the VIP and feedback buttons, and shows
     * the login hint or runs the expiry check. Coupon handling matches showVipNeedBuyView, except
     * that a network error here is only logged, with no toast and no report.
     */
    private TextView showNormNeedBuyView(boolean hasTicket, String couponCount, final String matchId, final String actualPrice) {
        vipNeedBuy.setVisibility(View.GONE);
        normNeedBuy.setVisibility(View.VISIBLE);
        xyNeedBuy.setVisibility(View.GONE);

        // setGroupBook sends a request only for live content.
        setGroupBook();
        Button btn_buy_one = (Button) normNeedBuy.findViewById(R.id.bt_buy_one);
        btn_buy_one.setOnClickListener(buyOneClick);
        Button btn_buy_vip = ((Button) normNeedBuy.findViewById(R.id.bt_buy_vip));
        btn_buy_vip.setOnClickListener(buyVipClick);
        btn_buy_one.setText(R.string.loading);

        feedBack.setVisibility(View.VISIBLE);
        feedBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerUtils.refreshPlayer(getActivity());
            }
        });

        if (!PPUserAccessManager.isLogin()) {
            normNeedBuy.findViewById(R.id.tv_vip_login_hint).setVisibility(View.VISIBLE);
            normNeedBuy.findViewById(R.id.tv_vip_login_hint).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLogin();
                }
            });

            ((TextView) normNeedBuy.findViewById(R.id.tv_vip_login)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // The expiry check runs only for logged-in users, matching the VIP panel.
            normNeedBuy.findViewById(R.id.tv_vip_login_hint).setVisibility(View.GONE);
            checkVipExpired(noPrivilegable, NORMAL_NEED_BUY);
        }


        // The ticket hint is hidden in both cases where no coupon can be used: no ticket policy,
        // or a count that is not a positive digit string.
        if (hasTicket) {
            View linearLayout = normNeedBuy.findViewById(R.id.ticket_hint);
            linearLayout.setVisibility(View.VISIBLE);
            TextView tvTicket = (TextView) normNeedBuy.findViewById(R.id.tv_ticket);
            if (!TextUtils.isEmpty(couponCount) && TextUtils.isDigitsOnly(couponCount) && Integer.parseInt(couponCount) > 0) {

                tvTicket.setText(getContext().getString(R.string.use_ticket_pay, couponCount));
                tvTicket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvTicket.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleMDClick("20000114");
                        if (!PPUserAccessManager.isLogin()) {
                            startLogin();
                            return;
                        }

                        // Same double-charge guard as on the VIP panel: a 1000 ms debounce plus
                        // the in-flight flag.
                        if (ClickUtils.isFastClick(1000) || couponConsumeRequesting) {
                            return;
                        }
                        Log.d(TAG, "use ticket " + System.currentTimeMillis());
                        Logger.debug(TAG, PPUserAccessManager.getUser().getName() + " " + noPrivilegable.isLive() + " " + noPrivilegable.getTitle());
                        final int consume_type;
                        if (noPrivilegable.isLive()) {
                            consume_type = 3;
                        } else {
                            consume_type = 2;
                        }

                        // 弹窗
                        final LoadingDialog dialog = getLoadingDialog();
                        // Same consume pipeline as on the VIP panel, on io with results on the
                        // main thread. doOnUnsubscribe dismisses the dialog when the request is
                        // cancelled on detach.
                        final Subscription subscription = consumeCoupon(matchId, noPrivilegable.getId(), consume_type, couponCount)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .subscribe(new Subscriber<ConsumeCouponResult>() {
                                    @Override
                                    public void onCompleted() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        couponConsumeRequesting = false;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        couponConsumeRequesting = false;

                                        Logger.error(TAG, "ConsumeCouponResult error ： " + e);
                                    }

                                    @Override
                                    public void onNext(ConsumeCouponResult result) {
                                        // Result codes are handled as on the VIP panel: "0"
                                        // success popup and replay, "109"/"111" replay and
                                        // message, "-2" exchange dialog, otherwise message.
                                        if (result != null) {
                                            if ("0".equals(result.retCode)) { //成功（去观看）
                                                final Activity activity = getActivity();
                                                if (activity != null) {
                                                    new SportCouponConsumePop(activity).showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                                                }
                                                prepareAndPlay();
                                            } else if ("109".equals(result.retCode) || "111".equals(result.retCode)) {
                                                prepareAndPlay();

                                                ToastUtils.showDefaultToast(result.retMsg);
                                            } else if ("-2".equals(result.retCode)) { // 观赛券不够
                                                handleCouponConsumeResult(result, matchId, consume_type, couponCount, btn_buy_one, actualPrice);
                                            } else {
                                                ToastUtils.showDefaultToast(result.retMsg);
                                            }
                                        }
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        couponConsumeRequesting = false;
                                        Logger.debug(TAG, "ConsumeCouponResult ： " + result);
                                    }
                                });
                        // Setting the flag just after subscribe is safe for the same reason as on
                        // the VIP panel: results are delivered on the main thread only after this
                        // handler returns.
                        couponConsumeRequesting = true;
                        subscribers.add(subscription);
                    }
                });
            } else {
                View ll_coupon_hint = normNeedBuy.findViewById(R.id.ticket_hint);
                ll_coupon_hint.setVisibility(View.GONE);
            }
        } else {
            View ll_coupon_hint = normNeedBuy.findViewById(R.id.ticket_hint);
            ll_coupon_hint.setVisibility(View.GONE);
        }

        return btn_buy_one;
    }

    /**
     * Handles the not-enough-coupons reply by offering to exchange gold. Unparsable gold values
     * count as 0, and hasGolds is the remaining balance after the exchange. For example, 50 left
     * and 30 needed gives 20, so the exchange dialog appears; 10 left and 30 needed gives -20, so
     * the buy-gold dialog appears. The method does nothing without gold data or an Activity.
     */
    private void handleCouponConsumeResult(ConsumeCouponResult result, final String matchId, final int consume_type, final String couponCount, final View btn_buy_one, final String price) {
        if (result.data != null && result.data.gold != null) {
            Logger.error(TAG, "ExchangeCoupon ： " + result);

            final int consumeGold = SafeNumberParser.parseInt(result.data.gold.consumeGolds, 0);
            int leftGolds = SafeNumberParser.parseInt(result.data.gold.leftgolds, 0);
            int hasGolds = leftGolds - consumeGold;
            // 观赛券不够
            final String lackCoupon = result.data.gold.lackCoupon;
            boolean isEnough = hasGolds >= 0;

            final Activity activity = getActivity();
            if (activity != null) {
                // 弹窗兑换
                final CommonDialog dialog = new CommonDialog(getActivity());
                if (isEnough) { // 足够,兑换观赛券
                    dialog.setStyle(1);
                    dialog.setLeftButton("取消");
                    dialog.setRightButton("立即兑换");
                    dialog.setButtonClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int vID = v.getId();
                            if (vID == R.id.btn_1) { // 取消
                                dialog.dismiss();
                            } else if (vID == R.id.btn_2) { // 立即兑换
                                // The debounce runs before dismissing, so a quick second tap
                                // neither closes the dialog nor sends a second exchange.
                                // mCouponExchanging blocks a new exchange while one is still
                                // running.
                                if (ClickUtils.isFastClick(1000)) {
                                    return;
                                }
                                dialog.dismiss();
                                if (mCouponExchanging) {
                                    return;
                                }
                                mCouponExchanging = true;
                                // The exchange asks CouponApi for the missing coupon amount
                                // (lackCoupon) for this content. Its subscription is added to
                                // subscribers so onDetachedFromWindow cancels it.
                                final Subscription subscription = CouponApi.exchangeCoupon(matchId, lackCoupon, noPrivilegable.getId(), consume_type, couponCount).map(new Func1<ConsumeCouponResult, ConsumeCouponResult>() {
                                    @Override
                                    public ConsumeCouponResult call(ConsumeCouponResult consumeCouponResult) {
                                        return consumeCouponResult;
                                    }
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<ConsumeCouponResult>() {
                                            @Override
                                            public void onCompleted() {
                                                mCouponExchanging = false;
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Logger.error(TAG, "ExchangeCoupon error ： " + e);
                                                mCouponExchanging = false;

                                                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1009, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1003, "Exchange Coupon net error");
                                            }

                                            @Override
                                            public void onNext(ConsumeCouponResult result) {
                                                if (result != null) {

                                                    // Success is checked ignoring case. "E500000" gets a
                                                    // fixed retry-later toast, and other codes behave as
                                                    // for consume.
                                                    if ("0".equalsIgnoreCase(result.retCode)) {
                                                        new SportCouponConsumePop(activity).showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                                                        prepareAndPlay();
                                                    } else if ("109".equals(result.retCode) || "111".equals(result.retCode)) {
                                                        prepareAndPlay();

                                                        ToastUtils.showDefaultToast(result.retMsg);
                                                    } else if ("E500000".equalsIgnoreCase(result.retCode)) {
                                                        ToastUtils.showDefaultToast("当前用券人数较多，请稍后再试！");
                                                    } else {
                                                        ToastUtils.showDefaultToast(result.retMsg);
                                                    }
                                                }
                                                mCouponExchanging = false;
                                                Logger.error(TAG, "ExchangeCoupon result ： " + result);
                                            }
                                        });
                                subscribers.add(subscription);
                            } else if (vID == R.id.tv_gold_jump) { // 去赚金币
                                PushJumpHelper.openWebViewIfValid("pptvsports://page/my/goldtask", activity, "innerlink", false);
                                dialog.dismiss();
                            }
                        }
                    });
                } else { // 金币不够

                    // Not enough gold: the right button opens the gold purchase page instead of
                    // exchanging.
                    dialog.setStyle(1);
                    dialog.setLeftButton("取消");
                    dialog.setRightButton("购买金币");
                    dialog.setButtonClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int vID = v.getId();
                            if (vID == R.id.btn_1) { // 取消
                                dialog.dismiss();
                            } else if (vID == R.id.btn_2) { // 购买金币
                                PushJumpHelper.openWebViewIfValid("pptvsports://page/my/goldencoin", activity, "innerlink", false);
                                dialog.dismiss();
                            } else if (vID == R.id.tv_gold_jump) { // 去赚金币
                                PushJumpHelper.openWebViewIfValid("pptvsports://page/my/goldtask", activity, "innerlink", false);
                                dialog.dismiss();
                            }
                        }
                    });
                }

                // The gold amount needed is shown only when positive, otherwise as "". The balance
                // is clamped at 0. For example, consumeGold 0 and leftGolds -5 display as "" and
                // "0".
                dialog.setGoldInfo(lackCoupon, String.valueOf(consumeGold > 0 ? consumeGold : ""), String.valueOf(leftGolds > 0 ? leftGolds : 0));

                dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    /**
     * External hooks for the two buy buttons, called before the internal payment handling.
     */
    public interface BuyButtonListener {
        void onBuyOne();
        void onBuyVip();
    }

    /**
     * XINYING_JUMP and NEED_TO_BUY both request the same live price strategy. With neither reason,
     * no price request is made here.
     */
    private void refreshLiveView() {
        HashSet<NoPrivilegeReason> reason = noPrivilegable.getReason();
        if (reason.contains(NoPrivilegeReason.XINYING_JUMP)) {
            CouponApi.getLivePriceStrategy2(noPrivilegable.getId());
        } else if (reason.contains(NoPrivilegeReason.NEED_TO_BUY)) {
            CouponApi.getLivePriceStrategy2(noPrivilegable.getId());
        }
    }

    /**
     * VOD content always requests its price strategy, whatever the reasons.
     */
    private void refreshVODView() {
        CouponApi.getVodPriceStrategy(noPrivilegable.getId());
    }

    /**
     * true selects the regular panel (a package policy exists) and false the VIP panel; either way
     * the single-buy button is returned for labelling.
     */
    private TextView setBuyViews(boolean isShowRegularPayedLayout, boolean hasTicket, String couponCount, String matchId, String actualPrice) {
        if (isShowRegularPayedLayout) {
            return showNormNeedBuyView(hasTicket, couponCount, matchId, actualPrice);
        } else {
            return showVipNeedBuyView(hasTicket, couponCount, matchId, actualPrice);
        }
    }

    private BusReceiver busReceiver = new BusReceiver();


    /**
     * The back button asks the host activity to go back. Share uses shareClick when set; otherwise
     * it builds a share entity whose URL is a token from the id and epgcata id for live-origin
     * content, or an encoded id otherwise. attatchTo hides the share icon.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.iv_share) {
            if (shareClick != null) {
                shareClick.onClick(v);
            } else {
                String title = noPrivilegable.getTitle();
                String playUrl;
                if (noPrivilegable.isFromLive()) {
                    playUrl = VideoNavigator.encodeToken(noPrivilegable.getId(), noPrivilegable.getEpgcata_id());
                } else {
                    playUrl = VideoNavigator.encodeId(noPrivilegable.getId());
                }

                com.pp.sports.utils.Logger.debug("VideoNoPrivilegeFragment", "share playUrl= " + playUrl);

                ShareEntity shareEntity = new ShareEntity();
                shareEntity.title = title;
                shareEntity.url = playUrl;

                new SharePopupWindow(getActivity()).showWithEntity(shareEntity);
            }
        }
    }

    /**
     * When the user already has a group order for this content (mActOriginId set) and the activity
     * is alive, a confirmation popup comes first. Confirming runs the same steps as the direct
     * path: notify the listener, track the click, then handle the single purchase.
     */
    private OnClickListener buyOneClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mActOriginId) && ActivityUtils.isActivityAlive(getActivity())) {
                ConfirmGroupBookPop confirmGroupBookPop = new ConfirmGroupBookPop(getActivity());
                confirmGroupBookPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                confirmGroupBookPop.setCallback(new ConfirmGroupBookPop.GroupBookCallback() {
                    @Override
                    public void onConfirm() {
                        if (buyButtonClick != null) {
                            buyButtonClick.onBuyOne();
                        }
                        StatisticTracker.trackClickUpi("40000027", "播放详情页", getActivity());
                        handleBuyOneButtonClick();
                    }
                });
            } else {
                if (buyButtonClick != null) {
                    buyButtonClick.onBuyOne();
                }
                StatisticTracker.trackClickUpi("40000027", "播放详情页", getActivity());
                handleBuyOneButtonClick();
            }
        }
    };


    /**
     * Notifies the external listener, tracks the click, then runs the VIP flow with the regular
     * panel's button id so a pending login is replayed correctly.
     */
    private OnClickListener buyVipClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buyButtonClick != null) {
                buyButtonClick.onBuyVip();
            }
            StatisticTracker.trackClickUpi("40000026", "播放详情页", getActivity());

            handleBuyVipButtonClick(R.id.bt_buy_vip);
        }
    };

    /**
     * VIP purchase applies when the reasons contain NEED_TO_BUY or XINYING_JUMP. A logged-out user
     * is sent to login, with viewId saved in goToLogin for refreshView to replay, and a logged-in
     * user gets the VIP payment page. With neither reason, the player is opened directly.
     */
    private void handleBuyVipButtonClick(int viewId) {

        HashSet<NoPrivilegeReason> reason = noPrivilegable.getReason();
        if (reason.contains(NoPrivilegeReason.NEED_TO_BUY) || reason.contains(NoPrivilegeReason.XINYING_JUMP)) {
            if (!PPUserAccessManager.isLogin()) {
                goToLogin = viewId;
                startLogin(viewId);
            } else {
                openVideoVipPayment(getActivity(), noPrivilegable.isLive(), noPrivilegable.getId(), 201);
            }
        } else {
            VideoNavigator.openVideoPlayer(getActivity(), noPrivilegable.getId(), null);
        }
    }

    /**
     * Opens the VipPay page for the id and live flag, with share and refresh off and a close
     * button, using the caller's request code.
     */
    private void openVideoVipPayment(Activity activity, boolean isLive, String id, int requestCode) {
        Logger.debug("VideoNoPrivilegeView_Player", "openVideoVipPayment() 会员支付H5页面: " + new VipPay(id, isLive).generateUrl());
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", new VipPay(id, isLive).generateUrl());
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false); // 取消右上角刷新按钮
        bundle.putBoolean("webview_close", true); // 加关闭按钮
        UniformWebViewActivity.start3(activity, bundle, requestCode);
    }

    /**
     * A logged-out user is sent to login, with bt_buy_one remembered for replay; a logged-in user
     * gets the single-purchase page.
     */
    private void handleBuyOneButtonClick() {
        if (!PPUserAccessManager.isLogin()) {
            goToLogin = R.id.bt_buy_one;
            startLogin(R.id.bt_buy_one);
        } else {
            openVideoVodPayment(getActivity(), noPrivilegable.isLive(), noPrivilegable.getId(), 201);
        }
    }

    /**
     * Same web view setup as the VIP page, except that user_agent_status is also set to false.
     */
    private void openVideoVodPayment(Activity activity, boolean isLive, String id, int requestCode) {
        Logger.debug("VideoNoPrivilegeView_Player", "openVideoVodPayment() 单片购买支付H5页面: " + new VodPay(id, isLive).getUrl());
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", new VodPay(id, isLive).getUrl());
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false); // 取消右上角刷新按钮
        bundle.putBoolean("user_agent_status", false);
        bundle.putBoolean("webview_close", true); // 加关闭按钮
        UniformWebViewActivity.start3(activity, bundle, requestCode);

    }

    /**
     * Blocks a second gold exchange while one is running; the exchange callbacks and
     * onDetachedFromWindow clear it.
     */
    private boolean mCouponExchanging;

    /**
     * Reads the sell policies to decide which panel to show, whether coupons apply and what the
     * single-buy price is. When several policies match, the later one wins for the coupon count
     * and the price. Only a policy whose type and sellType are both buy_vod supplies a price,
     * taken from the first entry of its priceList.
     */
    private void handlePrice(ArrayList<DipSellPolicy> strategy, final String matchId) {

        boolean isShowRegularPayedLayout = false;

        boolean hasTicket = false;
        String couponCount = "";

        DipSellPolicy.PriceInfo has = null;

        for (DipSellPolicy sellPolicy : strategy) {
            if (TYPE_BUY_PACKAGE.equalsIgnoreCase(sellPolicy.type)) {
                isShowRegularPayedLayout = true;
            }
            if (TYPE_USE_TICKET.equalsIgnoreCase(sellPolicy.type) || TYPE_USE_SPORTS_TICKET.equalsIgnoreCase(sellPolicy.sellType)) {
                couponCount = sellPolicy.ticketNum;
                hasTicket = true;
            }
            if (TYPE_BUY_VOD.equalsIgnoreCase(sellPolicy.type) && TYPE_BUY_VOD.equalsIgnoreCase(sellPolicy.sellType)) {
                if (sellPolicy.priceList.size() > 0) {
                    has = sellPolicy.priceList.get(0);
                }
            }
        }

        // The panel is drawn first, and then its returned button is hidden or labelled below.
        TextView btn = setBuyViews(isShowRegularPayedLayout, hasTicket, couponCount, matchId, has != null ? has.price : "");
        // On the regular panel the single-buy button is hidden when there is no buy_vod price at
        // all, or when the price is "0" or empty. For example, price "0" hides the button and
        // skips the labelling.
        if (isShowRegularPayedLayout) {
            if (has != null) {
                if ("0".equals(has.price) || TextUtils.isEmpty(has.price)) {
                    btn.setVisibility(View.GONE);
                    return;
                }
            } else {
                btn.setVisibility(View.GONE);
            }
        }
        if (has != null) {
            btn.setEnabled(true);
            // The price is parsed as a float and truncated, then a space is appended. For example,
            // "12.9" becomes "12 ", which is inserted into the live_before_buy_single string.
            // setEnabled(true) undoes any earlier setButtonInvalid.
            String actualPrice = String.format("%d ", (int)SafeNumberParser.parseFloat(has.price));
            btn.setText(getContext().getString(R.string.live_before_buy_single, actualPrice));
        }
    }

    /**
     * Only stores the data; nothing is redrawn until refreshView runs, which happens automatically
     * on attachment.
     */
    public void setNoPrivilegable(NoPrivilegable noPrivilegable) {
        this.noPrivilegable = noPrivilegable;
    }

    /**
     * Disables the buy buttons on both panels; handlePrice enables the button it labels again when
     * a price is available.
     */
    public void setButtonInvalid() {
        normNeedBuy.findViewById(R.id.bt_buy_one).setEnabled(false);
        normNeedBuy.findViewById(R.id.bt_buy_vip).setEnabled(false);
        vipNeedBuy.findViewById(R.id.bt_buy_one).setEnabled(false);
    }

    /**
     * Login with request code 0. Success brings the player to the foreground and restarts
     * playback; failure only clears goToLogin, so after a success the pending buy action is left
     * for refreshView to replay.
     */
    public void startLogin() {
        LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(0){
            @Override
            public void onLoginSuccess(int requestCode) {
                if (snVideoPlayerView != null) {
                    snVideoPlayerView.setIsForeground(true);
                }
                prepareAndPlay();
            }

            @Override
            public void onLoginFailure(int requestCode) {
                goToLogin = 0;
            }
        });
    }

    /**
     * Same as startLogin(), but the button id is passed as the request code.
     */
    public void startLogin(int viewId) {
        LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(viewId) {
            @Override
            public void onLoginSuccess(int requestCode) {
                if (snVideoPlayerView != null) {
                    snVideoPlayerView.setIsForeground(true);
                }
                prepareAndPlay();
            }

            @Override
            public void onLoginFailure(int requestCode) {
                goToLogin = 0;
            }
        });
    }

    /**
     * True when the current time is after the parsed start time.
     */
    private boolean isTimeOk() {
        // 需要判断开始时间
        Date now = new Date();
        Date startTime = DateUtils.parseDate(noPrivilegable.getStartTime());
        return now.after(startTime);
    }

    /**
     * Hides every purchase panel, the countdown and the feedback link, leaving only the
     * paid-but-not-started panel.
     */
    private void showVipPayedNoStartView() {
        vipNeedBuy.setVisibility(View.GONE);
        normNeedBuy.setVisibility(View.GONE);
        xyNeedBuy.setVisibility(View.GONE);
        countDown.setVisibility(View.GONE);
        vipPayedNoStartView.setVisibility(View.VISIBLE);
        feedBack.setVisibility(View.GONE);

    }

    public BuyButtonListener getBuyButtonClick() {
        return buyButtonClick;
    }

    /**
     * Hides the back icon when hideBackButton is set and returns this, so the call can be chained.
     */
    @Override
    public VideoNoPrivilegeView setVideoPlayerParams(VideoPlayerParams videoPlayerParams) {
        mVideoPlayerParams = videoPlayerParams;
        if(mVideoPlayerParams!=null && mVideoPlayerParams.hideBackButton){
            findViewById(R.id.iv_back).setVisibility(GONE);
        }
        return this;
    };

    /**
     * Group-buy state filled by setGroupBook and the order lookups. goodsNo, groupNum, groupPrice
     * and the begin and end times (epoch ms) come from the product properties. mActOriginId is the
     * current user's group order for this content, empty when there is none.
     */
    private GroupBookView mGroupBookView;
    private String goodsNo;
    private String groupNum;
    private String groupPrice;
    private String mActOriginId;
    private long groupBeginTime;
    private long groupEndTime;

    /**
     * Live content only. It fetches the group-buy product for this id and copies the property
     * values: PROPH to groupNum, PROPI to groupPrice, PROPJ and PROPK to the begin and end times.
     * It then syncs with server time, but only when the property list was present. Errors and
     * non-"0" codes stop the chain here.
     */
    private void setGroupBook() {
        if (noPrivilegable != null && noPrivilegable.isLive()) {
            GroupBookParam groupBookParam = new GroupBookParam();
            groupBookParam.rightsNo = noPrivilegable.getId();
            groupBookParam.categoryNo = "CATEB";
            groupBookParam.appver = "5.8";
            RequestManager asyncRequestHelper = new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult result) {
                    if (result instanceof GroupBookEntity) {
                        GroupBookEntity entity = (GroupBookEntity) result;
                        if ("0".equals(entity.code) && entity.data != null) {
                            goodsNo = entity.data.goodsNo;
                            List<PropertyListBean> propertyList = entity.data.propertyList;
                            if (propertyList != null) {
                                for (int i = 0; i < propertyList.size(); i++) {
                                    PropertyListBean propertyListBean = propertyList.get(i);
                                    if (propertyListBean != null) {
                                        String propertyNo = propertyListBean.propertyNo;
                                        if ("PROPH".equals(propertyNo)) {
                                            groupNum = propertyListBean.propertyValue;
                                        } else if ("PROPI".equals(propertyNo)) {
                                            groupPrice = propertyListBean.propertyValue;
                                        } else if ("PROPJ".equals(propertyNo)) {
                                            groupBeginTime = DateUtils.parseDate(propertyListBean.propertyValue).getTime();
                                        } else if ("PROPK".equals(propertyNo)) {
                                            groupEndTime = DateUtils.parseDate(propertyListBean.propertyValue).getTime();
                                        }
                                    }
                                }
                                getServerTime();
                            }
                        }
                    }
                }

                // This request supplies no Context.
                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void onRequestError(VolleyError error) {
                }
            });
            asyncRequestHelper.sendRequest(groupBookParam);
        }
    }

    public void setVideoPrepareAndPlay(PrepareAndPlayListener videoPrepareAndPlay) {
        this.videoPrepareAndPlay = videoPrepareAndPlay;
    }

    /**
     * Wraps CouponApi.consumeCoupon; the map returns each result unchanged. The callers pass the
     * price event's title as seria and the coupon count as pkgNum.
     */
    private Observable<ConsumeCouponResult> consumeCoupon(String seria, String videoId, int videoType, String pkgNum) {
        return CouponApi.consumeCoupon(seria, videoId, videoType, pkgNum).map(new Func1<ConsumeCouponResult, ConsumeCouponResult>() {
            @Override
            public ConsumeCouponResult call(ConsumeCouponResult consumeCouponResult) {
                return consumeCouponResult;
            }
        });
    }

    /**
     * Shows a cancelable loading dialog right away and returns it. It returns null when there is
     * no Activity or the Activity is finishing, so callers null-check before dismissing.
     */
    private LoadingDialog getLoadingDialog() {

        Activity activity = getActivity();
        if(activity!=null && !activity.isFinishing()){
            final LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    // Returning false lets the dialog's default key handling run after the
                    // explicit dismiss.
                    return false;
                }
            });
            return dialog;
        }
        return null;
    }

    /**
     * Picks the tracking label from the live flag and the time window. For live content, status 0
     * gives before-live and every other status, including -1 when the times are missing, gives
     * during-live. Non-live content always gives after-live.
     */
    private void handleMDClick(String code) {
        String startTime = noPrivilegable.getStartTime();
        String endTime = noPrivilegable.getEndTime();
        int status = -1;
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            status = checkLiveStatus(startTime, endTime);
        }
        if (noPrivilegable.isLive()) {
            if (status == 0) { // before
                StatisticTracker.trackClickUpi(code, "直播模块-直播详情页-直播前-" + noPrivilegable.getId(), getContext());
            } else { // progress
                StatisticTracker.trackClickUpi(code, "直播模块-直播详情页-直播中-" + noPrivilegable.getId(), getContext());
            }
        } else { // after
            StatisticTracker.trackClickUpi(code, "直播模块-直播详情页-直播后-" + noPrivilegable.getId(), getContext());
        }
    }

    /**
     * Unparsable dates count as 0. With start 1000 and end 2000: 500 gives 0 (before), 1500 gives
     * 1 (in progress), 2500 gives 2 (after), and exactly 1000 or 2000 gives -1, because both
     * comparisons are strict.
     */
    private int checkLiveStatus(String start, String end) {
        Date start_date = DateUtils.parseDate(start);
        Date end_date = DateUtils.parseDate(end);
        long start_stamp = 0;
        long end_stamp = 0;
        if (start_date != null) {
            start_stamp = start_date.getTime();
        }
        if (end_date != null) {
            end_stamp = end_date.getTime();
        }
        long current = System.currentTimeMillis();
        return current < start_stamp ? 0 /*before*/ : current > start_stamp && current < end_stamp ? 1 /*progress*/ : current > end_stamp ? 2 /*after*/ : -1;
    }

    public void log(String s) {

    }

    /**
     * Opens the GroupPay page for the id with the same web view flags as single purchase.
     */
    private void openGroupPayment(Activity activity, String id, int requestCode) {
        Logger.debug("VideoNoPrivilegeView_Player", "openGroupPayment() 拼团购买支付H5页面: " + new GroupPay(id).generateUrl());
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", new GroupPay(id).generateUrl());
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false); // 取消右上角刷新按钮
        bundle.putBoolean("user_agent_status", false);
        bundle.putBoolean("webview_close", true); // 加关闭按钮
        UniformWebViewActivity.start3(activity, bundle, requestCode);
    }

    /**
     * Aligns delta with the server clock, then continues to getOrderStatus whatever happens. After
     * an error or a result without a timestamp, the group checks use the previous delta.
     */
    private void getServerTime() {
        GetServerStatusParam getServerStatusParam = new GetServerStatusParam();
        RequestManager asyncRequestHelper = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if(result instanceof GetServerStatusResult){
                    GetServerStatusResult getServerStatusResult = (GetServerStatusResult) result;
                    if("0".equals(getServerStatusResult.retCode)){
                        if (getServerStatusResult.data != null && !TextUtils.isEmpty(getServerStatusResult.data.timestamp)) {
                            syncTimestamp(getServerStatusResult.data.timestamp);
                        }
                    }
                    getOrderStatus();
                }
            }

            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
                getOrderStatus();
            }
        });
        asyncRequestHelper.sendRequest(getServerStatusParam);
    }

    /**
     * Continues only inside the group window, which is strict at both ends. For example, with
     * begin 1000 and end 5000, a server-aligned now of 3000 proceeds, while 1000 or 5000 does not.
     * Logged-in users go on to their order list.
     */
    private void getOrderStatus() {
        if (groupEndTime - getCurrentTimeStamp() > 0 && getCurrentTimeStamp() > groupBeginTime) {
            if (PPUserAccessManager.isLogin()) {
                getUserOrderList();
            } else if (mGroupBookView == null) {
                setGroupBookViewClick();
            }
        }
    }

    /**
     * Looks up the user's orders with the name and token from PPUserAccessManager. Only code "0"
     * continues; errors end the chain silently.
     */
    private void getUserOrderList() {
        GroupBookOrderParam groupBookOrderParam = new GroupBookOrderParam();
        groupBookOrderParam.userName = PPUserAccessManager.getUser().getName();
        groupBookOrderParam.token = PPUserAccessManager.getAccess().getToken();
        RequestManager asyncRequestHelper = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if(result instanceof GroupBookOrderBean){
                    GroupBookOrderBean groupBookOrderBean = (GroupBookOrderBean) result;
                    if ("0".equals(groupBookOrderBean.code)) {
                        getUserGroupStatus(groupBookOrderBean);
                    }
                }
            }

            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
            }
        });
        asyncRequestHelper.sendRequest(groupBookOrderParam);
    }

    /**
     * Takes the first JOIN_GROUP order containing goods whose rightsNo equals this content id. It
     * stores that order's actOriginId and queries its status in mode 2, meaning the automatic
     * check after loading. If no order matches, mActOriginId stays as it was.
     */
    private void getUserGroupStatus(GroupBookOrderBean groupBookOrderBean) {
        if (groupBookOrderBean == null || groupBookOrderBean.data == null || groupBookOrderBean.data.orders == null) {
            return;
        }
        for (int j = 0; j < groupBookOrderBean.data.orders.size(); j++) {
            GroupBookOrderBean.DataBean.OrdersBean ordersBean = groupBookOrderBean.data.orders.get(j);
            if (ordersBean != null && "JOIN_GROUP".equals(ordersBean.actid) && ordersBean.goods != null) {
                for (int i = 0; i < ordersBean.goods.size(); i++) {
                    GroupBookOrderBean.DataBean.OrdersBean.GoodsBean goodsBean = ordersBean.goods.get(i);
                    if (goodsBean != null && noPrivilegable.getId().equals(goodsBean.rightsNo)) {
                        mActOriginId = ordersBean.actOriginId;
                        Log.e("wqfqwfefefefe", "getUserGroupStatus: " + getGroupShareH5(goodsNo, mActOriginId, noPrivilegable.getId(), PPUserAccessManager.getUser().getNickname()));
                        queryOrderStatus(2);
                        return;
                    }
                }
            }
        }
        if (mGroupBookView == null) {
            setGroupBookViewClick();
        }
    }

    private void setGroupPayed(int last) {
        if (mGroupBookView == null) {
            setGroupBookViewClick();
        }
    }

    /**
     * The status argument selects the mode: 2 for the automatic check after loading, 0 for a tap
     * on the group view. Inside the window, groupStatus "1" (or "2" in mode 0) shows the success
     * popup, and mode 0 otherwise opens the share page. Outside the window, "0" shows the failure
     * popup and "1"/"2" the success popup. For example, mode 2 with "2" inside the window shows
     * nothing.
     */
    private void queryOrderStatus(final int status) {
        GroupStatusParam groupBookParam = new GroupStatusParam();
        groupBookParam.groupNo = mActOriginId;
        groupBookParam.userName = PPUserAccessManager.getUser().getName();
        groupBookParam.token = PPUserAccessManager.getAccess().getToken();
        groupBookParam.goodsNo = goodsNo;
        RequestManager asyncRequestHelper = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if(result instanceof GroupStatusResult){
                    GroupStatusResult groupStatusEntity = (GroupStatusResult) result;
                    if ("0".equals(groupStatusEntity.code)) {
                        if (status == 2 && groupStatusEntity != null && groupStatusEntity.data != null) {
                            // Open slots are groupNumber minus currentNumber; for example, 3 minus
                            // 1 leaves 2.
                            int last = groupStatusEntity.data.groupNumber - groupStatusEntity.data.currentNumber;
                            setGroupPayed(last);
                        }

                        if (groupStatusEntity.data == null) {
                            return;
                        }

                        String payStatus = groupStatusEntity.data.groupStatus;
                        if (getCurrentTimeStamp() < groupEndTime && status != 1) {
                            if ("1".equals(payStatus) || ("2".equals(payStatus) && status == 0)) {
                                showGroupResultPop(1);
                            } else if (status == 0) {
                                PushJumpHelper.openWebViewWithTitle(getActivity(), getGroupShareH5(goodsNo, mActOriginId, noPrivilegable.getId(),
                                        PPUserAccessManager.getUser().getNickname()));
                            }
                        } else {
                            if ("0".equals(payStatus)) {
                                showGroupResultPop(0);
                            } else if ("1".equals(payStatus) || "2".equals(payStatus)) {
                                showGroupResultPop(1);
                            }
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
            }
        });
        asyncRequestHelper.sendRequest(groupBookParam);
    }

    /**
     * Result 1 is used for a formed group and 0 otherwise. In the popup, code 0 only closes it,
     * and any other code closes it and restarts playback. Nothing is shown if the activity is
     * gone.
     */
    private void showGroupResultPop(int result) {

        if(ActivityUtils.isActivityAlive(getActivity())){
            final GroupBookResultPop groupBookResultPop = new GroupBookResultPop(getActivity(), result);
            groupBookResultPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            groupBookResultPop.setOnResultListener(new GroupBookResultPop.ResultListener() {
                @Override
                public void onResult(int code) {
                    if (code == 0) {
                        groupBookResultPop.dismiss();
                    } else {
                        groupBookResultPop.dismiss();
                        prepareAndPlay();
                    }
                }
            });
        }
    }

    /**
     * Wires the group view when it exists. A tap within 2000 ms is ignored. A logged-out user is
     * sent to login. With no order yet, the group popup shows the remaining countdown, price and
     * group size, and its pay action opens the group payment page. With an existing order, its
     * status is queried in mode 0.
     */
    private void setGroupBookViewClick() {
        if (mGroupBookView == null) {
            return;
        }
        mGroupBookView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(2000)) {
                    return;
                }
                if (!PPUserAccessManager.isLogin()) {
                    startLogin();
                } else if (TextUtils.isEmpty(mActOriginId)) {
                    // 未创建拼单
                    if(ActivityUtils.isActivityAlive(getActivity())) {
                        GroupBookPop groupBookPop = new GroupBookPop(getActivity(), mGroupBookView.getCountDownTimeTime(), groupPrice, SafeNumberParser.parseInt(groupNum));
                        groupBookPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                        groupBookPop.setOnPayListener(new GroupBookPop.PayListener() {
                            @Override
                            public void onPay() {
                                // 直接到支付页面
                                openGroupPayment(getActivity(), noPrivilegable.getId(), 201);
                            }
                        });
                    }
                } else {
                    // 已创建拼单
                    queryOrderStatus(0);
                }
            }
        });
    }

    /**
     * Example with goodsNo "g1", groupNo "n1", id "42" and an empty nickname:
     * ptShareActiveUrl?goodsNo=g1&groupNo=n1&sectionid=42. The nickname is URL-encoded; the
     * other values are appended as is.
     */
    private String getGroupShareH5(String goodsNo, String groupNo, String id, String nickname) {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null goodsNo or groupNo as the text "null".
        sb.append(SportsServiceUrls.ptShareActiveUrl).append("?goodsNo=").append(goodsNo)
                .append("&groupNo=").append(groupNo).append("&sectionid=").append(id).append(TextUtils.isEmpty(nickname) ? "" : "&nickname=" + Uri.encode(nickname));
        return sb.toString();
    }

    /**
     * The server value is in milliseconds. For example, local 2,000,300 and server 2,000,000 give
     * a delta of 300.
     */
    private void syncTimestamp(String time) {
        delta = System.currentTimeMillis() - SafeNumberParser.parseLong(time);
    }

    /**
     * Server-aligned now; with a delta of 300 and a local time of 2,000,900, this returns
     * 2,000,600.
     */
    private long getCurrentTimeStamp() {
        return System.currentTimeMillis() - delta;
    }

    /**
     * Attaches the overlay to a player. Once the host is on screen, onAttachedToWindow runs, so
     * the data and parameter setters should be called first. The view fills the host (-1 is
     * MATCH_PARENT) and hides share. It applies the back-icon flags and registers a listener that
     * attaches this layer again whenever playback initialises.
     */
    public void attatchTo(SNVideoPlayerView snVideoPlayerView){
        this.snVideoPlayerView = snVideoPlayerView;
        VideoNoPrivilegeView noPrivilegeVideoView2 = this;
        noPrivilegeVideoView2.setId(R.id.video_no_privilege);
        this.snVideoPlayerView.addView(noPrivilegeVideoView2, new ViewGroup.LayoutParams(-1, -1));
        setIvBackVisibility(mVideoPlayerParams);
        View view = findViewById(R.id.iv_share);
        if(view!=null)
            view.setVisibility(View.GONE);
        if(mVideoPlayerParams!=null){
            View backIcon = findViewById(R.id.iv_back);
            // Any of the three hide flags removes the back icon, after setIvBackVisibility may
            // have shown it.
            if ((mVideoPlayerParams.hideBack || mVideoPlayerParams.hideBackIcon ||mVideoPlayerParams.noBackIcon) && backIcon != null) {
                backIcon.setVisibility(View.GONE);
            }
        }
        // The listener reads the field rather than the argument, so after detachFrom clears the
        // field a late onInitPlay does nothing.
        snVideoPlayerView.addPlayerStatusListener(snPlayerStatusListener = new SNPlayerStatusListener() {
            @Override
            public void onInitPlay() {
                super.onInitPlay();
                if (VideoNoPrivilegeView.this.snVideoPlayerView != null) {
                    VideoNoPrivilegeView.this.snVideoPlayerView.attachLayerView(VideoNoPrivilegeView.this);
                }
            }
        });
    }

    /**
     * Removing the view triggers onDetachedFromWindow cleanup. The listener is removed from the
     * host stored by attatchTo, so attatchTo must have run first.
     */
    public void detachFrom(SNVideoPlayerView snVideoPlayerView){
        snVideoPlayerView.removeView(VideoNoPrivilegeView.this);
        this.snVideoPlayerView.removePlayerStatusListener(snPlayerStatusListener);
        snPlayerStatusListener = null;
        this.snVideoPlayerView = null;
    }
    /**
     * Applies only while attached; noBackButton or hideBack hide the back icon, otherwise it is
     * made visible.
     */
    private void setIvBackVisibility(VideoPlayerParams params) {
        if (snVideoPlayerView != null) {
            if (params != null && (params.noBackButton || params.hideBack)) {
                ivBack.setVisibility(View.GONE);
            } else {
                ivBack.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Bus subscriber methods kept in an inner class so this view registers only these handlers.
     */
    private class BusReceiver {
        @Subscribe
        public void getLivePrice(DipLivePriceInfo dipLivePriceInfo){
            handlePrice(dipLivePriceInfo.sellPolicy, dipLivePriceInfo.title);
        }

        @Subscribe
        public void getVODPrice(DipVODPriceInfo dipVODPriceInfo){
            if(TextUtils.equals(dipVODPriceInfo.channelId,noPrivilegable.getId()) ||
                    TextUtils.equals(dipVODPriceInfo.channelId,noPrivilegable.getId())){
                handlePrice(dipVODPriceInfo.sellPolicy, dipVODPriceInfo.title);
            }
        }

        @Subscribe(tags = {@Tag( "ERROR_PRICE_STRATEGY")})
        public void handleDDPStrategyError(HttpClient2.RequestError error) {
            TextView btn = setBuyViews(false, false, null, null, "");
            if(btn!=null){
                if (error.errorCode == 108) {
                    btn.setText(R.string.ddp_section_id_out_of_selling_period);
                } else {
                    btn.setText(R.string.load_failed);
                }
                btn.setEnabled(false);

                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1009, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, "getDDPStrategy error code : " + error.code + " body : " + error.body + " detail : " + error.detail);
            }
        }

    }
}
