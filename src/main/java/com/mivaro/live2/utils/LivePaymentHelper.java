/*
 * Handles paying for a commentary section, either with viewing coupons or match cards, or through
 * web payment pages. A confirmation dialog leads to a consume request that runs on the io
 * scheduler and delivers its result on the main thread. There the retCode decides whether to show
 * a success pop, report to PaymentCallback, or continue into a gold-exchange dialog that makes a
 * second request. The flags isConsuming and isExchanging are shared across these paths: each is
 * set while its request is in flight, and taps arriving meanwhile are dropped. startPay is the
 * usual entry point; setPaymentCallback should be called before any result arrives, because the
 * callback is read only when a result comes in.
 */
package com.mivaro.live2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.api.CouponApi;
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.VipPay;
import com.mivaro.live.entity.livedetial.VodPay;
import com.mivaro.live.entity.param.CheckLiveVipExpiredParam;
import com.mivaro.live.entity.param.CheckVodVipExpiredParam;
import com.mivaro.live.entity.result.CheckVipExpiredResult;
import com.mivaro.live2.entity.ConsumeCouponResult;
import com.mivaro.live2.view.CommonDialog;
import com.mivaro.live2.view.SportCouponConsumePop;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.LoadingDialog;
import com.mivaro.view.webview.UniformWebViewActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：付费相关工具
 */

public class LivePaymentHelper {

    private String tag = "LivePaymentHelper";

    /**
     * Hosts every dialog and page opened here. It may be null, so the entry points check it before
     * showing any UI.
     */
    private Activity activity;

    /**
     * Optional listener. Every call site null-checks it, so outcomes are silently dropped when it
     * is unset.
     */
    private PaymentCallback paymentCallback;

    /**
     * 兑换中
     */
    private boolean isExchanging;

    /**
     * 消费中
     */
    private boolean isConsuming;

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    public LivePaymentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the activity is null or finishing, so every caller null-checks the dialog
     * before dismissing it.
     */
    private LoadingDialog showLoadingDialog(Activity activity) {
        LoadingDialog loadingDialog = null;

        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            loadingDialog.setCancelable(true);

            final LoadingDialog finalDialog = loadingDialog;
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finalDialog.dismiss();
                    }
                    // Returning false leaves the back key unconsumed, so default handling still
                    // runs. Dismissing the dialog does not cancel the request, and isConsuming
                    // stays set until a subscriber handler clears it.
                    return false;
                }
            });
        }

        return loadingDialog;


    }


    /**
     * The identity map passes the server result through unchanged. The arguments are forwarded in
     * the order section id, coupon code, type and count.
     */
    private Observable<ConsumeCouponResult> requestCouponConsume(String sectionId, String couponCode, int type, String couponNums) {
        return CouponApi.consumeCoupon(sectionId, couponCode, type, couponNums).map(new Func1<ConsumeCouponResult, ConsumeCouponResult>() {
            @Override
            public ConsumeCouponResult call(ConsumeCouponResult consumeCouponResult) {
                return consumeCouponResult;
            }
        });
    }

    /**
     * 场次卡使用
     */
    private Observable<ConsumeCouponResult> requestCouponConsumeByType(String matchId, String type, String count) {
        // Match-card counterpart of requestCouponConsume: the result passes through unchanged,
        // with the id, type and count forwarded.
        return CouponApi.consumeCouponById(matchId, type, count).map(new Func1<ConsumeCouponResult, ConsumeCouponResult>() {
            @Override
            public ConsumeCouponResult call(ConsumeCouponResult consumeCouponResult) {
                return consumeCouponResult;
            }
        });
    }

    /**
     * 使用观赛券，确认兑换本路解说
     *
     * @param couponNum 观赛券数量
     */
    public void showLiveCouponExchangeDialog(final String type, final boolean canExchange, final String couponNum, final String id) {
        // btn_1 only closes the dialog. btn_2 starts the exchange and then closes. The content
        // line embeds couponNum as the count shown to the user.
        if (activity != null) {
            final CommonDialog commonDialog = new CommonDialog(activity);
            commonDialog.setType(1);
            commonDialog.setContent("使用" + couponNum + "张观赛券兑换本路解说");
            commonDialog.setCancelText("取消");
            commonDialog.setConfirmText("兑换");
            commonDialog.setGoldInfoVisibility(View.GONE);
            commonDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if (viewId == R.id.btn_1) {
                        commonDialog.dismiss();
                    } else if (viewId == R.id.btn_2) {
                        // The exchange runs before the dismiss. Its own guards may return
                        // silently, for example on a fast repeat tap, and the dialog still closes.
                        exchangeCouponWithCount(type, canExchange, couponNum, id);
                        commonDialog.dismiss();
                    }
                }
            });
            // Anchored to the window's decor view with no gravity offset, so the dialog's own
            // layout decides where it appears.
            commonDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 使用场次卡，确认兑换路解说
     */
    public void showMatchCardExchangeDialog(final String matchId, final boolean canExchange, final String type, final String matchCount) {
        if (activity != null) {
            final CommonDialog commonDialog = new CommonDialog(activity);
            commonDialog.setType(1);
            commonDialog.setContent("使用" + type + "张场次卡兑换本路解说");
            commonDialog.setCancelText("取消");
            commonDialog.setConfirmText("兑换");
            commonDialog.setGoldInfoVisibility(View.GONE);
            commonDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if (viewId == R.id.btn_1) {
                        commonDialog.dismiss();
                    } else if (viewId == R.id.btn_2) {
                        // matchCount is what the request sends; the dialog text shows type.
                        exchangeMatchCard(matchId, canExchange, matchCount);
                        commonDialog.dismiss();
                    }
                }
            });
            commonDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 功能：使用观赛券兑换路解说
     */
    private void exchangeCouponWithCount(final String couponCode, final boolean canExchange, final String couponNums, final String outerId) {
        // Any failed guard drops the request with no toast or callback. Example: couponNums "",
        // "2a" or "0" returns here. It also returns when a tap falls within 1000 ms of the last
        // one, or when a consume is already in flight.
        if (TextUtils.isEmpty(couponNums) || !TextUtils.isDigitsOnly(couponNums) || Integer.parseInt(couponNums) <= 0
                || ClickUtils.isFastClick(1000) || isConsuming) {
            return;
        }
        // The consume type sent to the server is 3 when canExchange is true and 2 otherwise.
        final int type = canExchange ? 3 : 2;
        final LoadingDialog loadingDialog = showLoadingDialog(activity);
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // handlers below can touch dialogs and views directly.
        requestCouponConsume(outerId, couponCode, type, couponNums).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ConsumeCouponResult>() {
            @Override
            public void onNext(ConsumeCouponResult result) {
                handleResult(result);
            }

            @Override
            public void onCompleted() {
                // Both the completion and the result handler dismiss the dialog and clear the
                // flag. The isShowing check makes the second dismiss harmless.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isConsuming = false;
            }

            @Override
            public void onError(Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isConsuming = false;

                ToastUtils.showDefaultToast("支付失败");

                if (paymentCallback != null) {
                    paymentCallback.onPayFailure(couponCode, canExchange);
                }

                Logger.e(tag, "ConsumeCouponResult error ： " + throwable);
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1009, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "Use Coupon net err");
            }

            // Nothing is dispatched when the result is null or the activity is no longer alive,
            // but the loading dialog is still dismissed and the flag still cleared. retCode "0"
            // shows the consume pop and reports success. "109" or "111" also report success, with
            // the server message as a toast. "-2" moves to the gold-exchange dialog. Any other
            // code reports failure and shows the server message.
            private void handleResult(ConsumeCouponResult result) {
                if (result != null && ActivityUtils.isActivityAlive(activity)) {
                    if ("0".equals(result.retCode)) {
                        if (activity != null) {
                            final SportCouponConsumePop dialog = new SportCouponConsumePop(activity);
                            dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                        }

                        if (paymentCallback != null) {
                            paymentCallback.onPaySuccess(couponCode, canExchange);
                        }

                    } else if ("109".equals(result.retCode) || "111".equals(result.retCode)) {

                        if (paymentCallback != null) {
                            paymentCallback.onPaySuccess(couponCode, canExchange);
                        }

                        ToastUtils.showDefaultToast(result.retMsg);

                    } else if ("-2".equals(result.retCode)) {
                        // No callback fires here. The outcome comes later from the exchange
                        // request, or never if the user cancels or the result lacks gold data.
                        handleCouponExchangeResult(result, outerId, type, couponNums, couponCode, canExchange);

                    } else {
                        if (paymentCallback != null) {
                            paymentCallback.onPayFailure(couponCode, canExchange);
                        }

                        ToastUtils.showDefaultToast(result.retMsg);
                    }
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                isConsuming = false;
                Logger.i(tag, "ConsumeCouponResult ： " + result);
            }
        });

        // Marks a consume as in flight so further confirms return early until onNext, onCompleted
        // or onError resets it.
        isConsuming = true;
    }

    /**
     * 使用场次卡兑换本路解说
     */
    private void exchangeMatchCard(String matchId, final boolean canExchange, String matchCount) {
        // Unlike the coupon path, matchCount is not validated here; only the fast-click and
        // in-flight guards apply.
        if (ClickUtils.isFastClick(1000) || isConsuming) {
            return;
        }
        // Same 3/2 choice as the coupon path, but passed as a string.
        final String type = canExchange ? "3" : "2";
        final LoadingDialog loadingDialog = showLoadingDialog(activity);
        requestCouponConsumeByType(matchId, type, matchCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ConsumeCouponResult>() {
            @Override
            public void onNext(ConsumeCouponResult result) {
                handleResult(result);
            }

            @Override
            public void onCompleted() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isConsuming = false;
            }

            @Override
            public void onError(Throwable throwable) {
                // This path only toasts and logs. PaymentCallback is not told, and nothing is
                // reported to BusinessStatistic.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isConsuming = false;

                ToastUtils.showDefaultToast("支付失败");
                Logger.e(tag, "ConsumeCouponResult error ： " + throwable);
            }

            // retCode "0" reports success with matchId as the code and canExchange fixed to true,
            // then toasts "场次卡兑换成功" (match card exchanged). Any other code shows only the server
            // message, with no failure callback.
            private void handleResult(ConsumeCouponResult result) {
                if (result != null && ActivityUtils.isActivityAlive(activity)) {
                    if ("0".equals(result.retCode)) {
                        if (paymentCallback != null) {
                            paymentCallback.onPaySuccess(matchId, true);
                        }

                        ToastUtils.showDefaultToast("场次卡兑换成功");

                    } else {
                        ToastUtils.showDefaultToast(result.retMsg);
                    }
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isConsuming = false;
                Logger.i(tag, "ConsumeCouponResult ： " + result);
            }
        });

        isConsuming = true;
    }

    /**
     * 功能：观赛券兑换失败后，进行的逻辑处理
     */
    private void handleCouponExchangeResult(ConsumeCouponResult result, final String sectionId, final int type, final String coupons, final String couponCode, final boolean canExchange) {
        // Without gold data the method returns with no dialog and no callback, so the original
        // consume ends without any reported outcome.
        if (result.data == null || result.data.gold == null) {
            return;
        }

        Logger.e(tag, "ExchangeCoupon ： " + result);

        // The shortfall reported by the server. It is sent unchanged in the exchange request and
        // shown in the dialog's gold info.
        final String lackCoupons = result.data.gold.lackCoupon;

        // Unparseable values fall back to 0. Example: consumeGolds "30" and leftgolds "50" give
        // hasGold true (50 - 30 = 20 ≥ 0), while "50" and "20" give false. If both are
        // unparseable, 0 - 0 ≥ 0 makes hasGold true.
        int needGold = SafeNumberParser.parseInt(result.data.gold.consumeGolds, 0);
        int leftGold = SafeNumberParser.parseInt(result.data.gold.leftgolds, 0);
        boolean hasGold = leftGold - needGold >= 0;

        // Captured once so the later network callbacks check and use the same activity that showed
        // this dialog.
        final Activity currentActivity = activity;
        if (ActivityUtils.isActivityAlive(currentActivity)) {
            final CommonDialog commonDialog = new CommonDialog(activity);
            // With enough gold, the confirm button ("立即兑换", exchange now) sends an exchange
            // request. Otherwise the confirm button ("购买金币", buy gold) opens a gold-purchase page.
            if (hasGold) {
                commonDialog.setType(1);
                commonDialog.setCancelText("取消");
                commonDialog.setConfirmText("立即兑换");

                commonDialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int viewId = v.getId();
                        if (viewId == R.id.btn_1) {
                            commonDialog.dismiss();
                        } else if (viewId == R.id.btn_2) {

                            // A tap within 1000 ms of the previous one is ignored and the dialog
                            // stays open.
                            if (!ClickUtils.isFastClick(1000)) {
                                commonDialog.dismiss();

                                // The dialog has already been dismissed, so a tap made while
                                // another exchange is in flight is dropped with no feedback.
                                if (isExchanging) {
                                    return;
                                }

                                isExchanging = true;

                                // Reuses the original section id, type, coupon code and count, and
                                // adds the lacking-coupon figure from the consume result.
                                CouponApi.exchangeCoupon(sectionId, lackCoupons, couponCode, type, coupons).map(new Func1<ConsumeCouponResult, ConsumeCouponResult>() {
                                    @Override
                                    public ConsumeCouponResult call(ConsumeCouponResult consumeCouponResult) {
                                        return consumeCouponResult;
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                        new Subscriber<ConsumeCouponResult>() {
                                            @Override
                                            public void onNext(ConsumeCouponResult result) {
                                                handleResult(result);
                                            }

                                            @Override
                                            public void onCompleted() {
                                                isExchanging = false;
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                Logger.e(tag, "ExchangeCoupon error ： " + throwable);
                                                isExchanging = false;

                                                // The failure is reported only while the activity
                                                // that showed the dialog is still alive.
                                                if (paymentCallback != null && ActivityUtils.isActivityAlive(currentActivity)) {
                                                    paymentCallback.onPayFailure(couponCode, canExchange);
                                                }

                                                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1009, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1003, "Exchange Coupon net error");
                                            }

                                            // retCode "0", compared ignoring case, shows the
                                            // consume pop and reports success. "109" or "111"
                                            // toast the server message and report success.
                                            // "E500000" toasts a busy-try-later message and
                                            // reports failure. Any other code toasts the server
                                            // message and reports failure. isExchanging is cleared
                                            // even when the result is null or the activity is
                                            // gone.
                                            private void handleResult(ConsumeCouponResult result) {
                                                if (result != null && ActivityUtils.isActivityAlive(currentActivity)) {
                                                    if ("0".equalsIgnoreCase(result.retCode)) {
                                                        SportCouponConsumePop dialog = new SportCouponConsumePop(currentActivity);
                                                        dialog.showAtLocation(currentActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

                                                        if (paymentCallback != null) {
                                                            paymentCallback.onPaySuccess(couponCode, canExchange);
                                                        }

                                                    } else if ("109".equals(result.retCode) || "111".equals(result.retCode)) {
                                                        ToastUtils.showDefaultToast(result.retMsg);

                                                        if (paymentCallback != null) {
                                                            paymentCallback.onPaySuccess(couponCode, canExchange);
                                                        }

                                                    } else if ("E500000".equalsIgnoreCase(result.retCode)) {
                                                        ToastUtils.showDefaultToast("当前用券人数较多，请稍后再试！");

                                                        if (paymentCallback != null) {
                                                            paymentCallback.onPayFailure(couponCode, canExchange);
                                                        }
                                                    } else {
                                                        ToastUtils.showDefaultToast(result.retMsg);

                                                        if (paymentCallback != null) {
                                                            paymentCallback.onPayFailure(couponCode, canExchange);
                                                        }
                                                    }
                                                }

                                                isExchanging = false;
                                                Logger.e(tag, "ExchangeCoupon result ： " + result);
                                            }
                                        });
                            }
                        } else if (viewId == R.id.tv_gold_jump) {
                            PushJumpHelper.openWebViewIfValid("pptvsports://page/my/goldtask", currentActivity, "innerlink", false);
                            commonDialog.dismiss();
                        }
                    }
                });
            } else {
                commonDialog.setType(1);
                commonDialog.setCancelText("取消");
                commonDialog.setConfirmText("购买金币");
                commonDialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int viewId = v.getId();
                        if (viewId == R.id.btn_1) {
                            commonDialog.dismiss();
                        } else if (viewId == R.id.btn_2) {
                            PushJumpHelper.openWebViewIfValid("pptvsports://page/my/goldencoin", currentActivity, "innerlink", false);
                            commonDialog.dismiss();
                        } else if (viewId == R.id.tv_gold_jump) {
                            PushJumpHelper.openWebViewIfValid("pptvsports://page/my/goldtask", currentActivity, "innerlink", false);
                            commonDialog.dismiss();
                        }
                    }
                });
            }

            // Negative values are clamped for display. Example: leftGold -5 with needGold 0 shows
            // has "0" and need "" (empty).
            leftGold = leftGold <= 0 ? 0 : leftGold;
            String has = String.valueOf(leftGold);
            String need = needGold <= 0 ? "" : String.valueOf(needGold);
            commonDialog.setGoldInfo(lackCoupons, need, has);
            commonDialog.showAtLocation(currentActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 功能：鉴权路解说是否过期
     */
    public void checkVipExpired(boolean canWatch, String id) {
        // canWatch selects the live parameter when true and the VOD parameter when false; both are
        // built from id with setExtFlag2(true).
        IParams iParams = null;
        if (canWatch) {
            CheckLiveVipExpiredParam checkLiveVipExpiredParam = new CheckLiveVipExpiredParam(id);
            checkLiveVipExpiredParam.setExtFlag2(true);
            iParams = checkLiveVipExpiredParam;
        } else {
            CheckVodVipExpiredParam checkVodVipExpiredParam = new CheckVodVipExpiredParam(id);
            checkVodVipExpiredParam.setExtFlag2(true);
            iParams = checkVodVipExpiredParam;
        }

        RequestManager requestManager = new RequestManager(new ICallBackData() {

            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof CheckVipExpiredResult) {
                    CheckVipExpiredResult result1 = (CheckVipExpiredResult) result;
                    // Matches a response whose retCode is "0" and whose expiredFlag is "1".
                    if ("0".equals(result1.retCode) && "1".equals(result1.data.expiredFlag)) {
                        // 已过期
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) {

            }

            @Override
            public Context getContext() {
                return null;
            }
        }, false);

        // The request is sent through a RequestManager created with false as its second argument.
        requestManager.sendRequest(iParams);

    }

    /**
     * Pays a commentator's section: with viewing tickets when the user holds some (the exchange
     * dialog, answered through the PaymentCallback), otherwise on the single-purchase page (its
     * outcome comes back to the activity's onActivityResult with request code 201).
     *
     * @param commentator the commentators' names, for the log
     */
    public void startPay(String sectionId, boolean isLive, String couponNum, String commentator) {
        // A positive numeric couponNum leads to the coupon dialog; SafeNumberParser turns
        // unparseable input into 0. Example: "3" opens the dialog with sectionId as both coupon
        // code and outer id and canExchange true, while "", "0" or "x" opens the VOD page with
        // code 201.
        Logger.i(tag, "startPay " + sectionId + " " + commentator);
        if (!TextUtils.isEmpty(couponNum) && TextUtils.isDigitsOnly(couponNum) && SafeNumberParser.parseInt(couponNum, 0) > 0) {
            showLiveCouponExchangeDialog(sectionId, true, couponNum, sectionId);
        } else if (activity != null) {
            openVodPaymentPage(activity, isLive, sectionId, 201);
        }
    }

    /**
     * The URL is generated twice, once for the log and once for the bundle. The bundle turns off
     * the page's share, refresh and close flags, and requestCode is passed through to start3.
     */
    public static void openVipPaymentPage(Activity context, boolean canWatch, String matchId, int requestCode) {
        Logger.i("LivePaymentHelper", "openVideoVipPayment() 会员支付H5页面: " + new VipPay(matchId, canWatch).generateUrl());
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", new VipPay(matchId, canWatch).generateUrl());
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false);
        bundle.putBoolean("webview_close", false);
        UniformWebViewActivity.start3(context, bundle, requestCode);
    }

    /**
     * Same as openVipPaymentPage, but the URL comes from VodPay.getUrl and user_agent_status is
     * also set to false.
     */
    public static void openVodPaymentPage(Activity context, boolean canWatch, String matchId, int requestCode) {
        Logger.i("LivePaymentHelper", "openVideoVodPayment() 单片购买支付H5页面: " + new VodPay(matchId, canWatch).getUrl());
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", new VodPay(matchId, canWatch).getUrl());
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false);
        bundle.putBoolean("user_agent_status", false);
        bundle.putBoolean("webview_close", false);
        UniformWebViewActivity.start3(context, bundle, requestCode);
    }

    /**
     * 路解说支付状态回调
     */
    public interface PaymentCallback {

        /**
         * code is the coupon code on the coupon paths and the match id on the match-card path,
         * where canExchange is always true.
         */
        void onPaySuccess(String code, boolean canExchange);

        /**
         * Fired on network errors and on retCodes not treated as success. The match-card path
         * never fires it.
         */
        void onPayFailure(String code, boolean canExchange);

    }
}
