/*
 * Runs the landscape red-pocket panel that sits inside the video player's scale layout, showing a
 * sponsor line above a slot for one swappable content view. A prop selection leads to
 * requestReward, which sends a signed reward request. Its result comes back through
 * resolveResultData or onRequestError, which put a prize view or a no-reward view into the slot.
 * Child views call back through the PropDialogListener methods: onPropShow opens the share popup,
 * and onDialogDismiss posts a shrink of the player back to its original size. The device token is
 * fetched asynchronously while the view is built and read only when a request is sent, so an early
 * request may carry an empty token.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.videoplayer.utils.MD5;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainInfoEntity;
import com.mivaro.live2.entity.param.GetRedPocketRewardParam;
import com.mivaro.live2.entity.param.RedPocketShareParam;
import com.mivaro.live2.entity.result.GetRedPocketRewardResult;
import com.mivaro.live2.entity.result.GiftRecordData;
import com.mivaro.live2.logic.chatroom.PropDialogListener;
import com.mivaro.live2.logic.chatroom.ShareListener;
import com.mivaro.mmds.Collector;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.statistics.view.IScaleWindowRightContentView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;

public class RedPocketLandScapeView extends LinearLayout implements View.OnClickListener, ICallBackData, PropDialogListener, IScaleWindowRightContentView {
    private LinearLayout parentGroup;
    private TextView contentText;
    private GiftRainInfoEntity giftRainInfo;
    private Context context;
    private String giftId;
    private RequestManager requestSender;
    private boolean attached;
    private ShareListener eventListener;
    /**
     * Starts empty and is overwritten by the fingerprint callback from initView; requestReward
     * sends whatever value is present at that moment.
     */
    private String deviceToken = "";

    public RedPocketLandScapeView(Context context, GiftRainInfoEntity infoEntity) {
        super(context);
        // Must be assigned before initView, because initView reads giftRainInfo.sponsorCopy right
        // away.
        giftRainInfo = infoEntity;
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read through isAttached so owners can tell whether the panel is currently in a window.
        attached = true;
    }

    /**
     * Replaces the current slot content with the given web view and registers this panel as its
     * finished callback, so the page can drive the PropDialogListener methods.
     */
    public void showWebView(RedPocketWebView webView) {
        contentText.setVisibility(GONE);
        webView.setFinishedCallBack(this);
        // A view can have only one parent, so the web view is first detached from any earlier
        // container; addView would otherwise throw IllegalStateException.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        clearContent();
        // Runs after clearContent because clearContent always resets the background to the
        // drawable; this switches it to the solid web-content colour.
        setBackgroundIn(true);
        parentGroup.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops any dynamic child and restores the default background, so a prize, no-reward or
        // web view does not remain when the panel is added again.
        clearContent();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.red_pocket_content_viewl_layout, this);
        contentText = (TextView) findViewById(R.id.content_tv);
        parentGroup = (LinearLayout) findViewById(R.id.parent_group);
        // Registers this panel as the callback, so responses arrive in resolveResultData and
        // failures in onRequestError.
        requestSender = new RequestManager(this, false);
        contentText.setText(buildSponsorText(giftRainInfo.sponsorCopy));
        // When no fingerprint instance is set up, no callback runs and the token stays "".
        if (DeviceFpInitWithKey.deviceFp != null) {
            DeviceFpInitWithKey.deviceFp.getToken(new FpTokenCallback() {
                @Override
                public void onSuccess(String s) {
                    deviceToken = s;
                }

                @Override
                public void onFail(String s) {
                    deviceToken = "";
                }
            });
        }
    }

    /**
     * Sends a reward request only for a logged-in user and a positive count; anything else closes
     * the panel through onDialogDismiss instead.
     */
    private void requestReward(int propCount) {
        if (PPUserAccessManager.isLogin() && propCount > 0) {
            GetRedPocketRewardParam redPocketRewardParam = new GetRedPocketRewardParam();
            redPocketRewardParam.giftNum = "" + propCount;
            redPocketRewardParam.giftRainGiftId = giftId;
            redPocketRewardParam.deviceToken = deviceToken;
            redPocketRewardParam.srcStr = CollectionUtils.collectScene(Collector.SCENE.OTHER);
            // The signature is MD5 over "name_giftId_count" plus a fixed suffix, built from the
            // same fields that are sent. For example, user "u", gift "g1" and count 3 hash
            // "u_g1_3" followed by the suffix, so the field values and this format must change
            // together.
            String sign = MD5.MD5_32(String.format("%s_%s_%s", PPUserAccessManager.getUser().getName(), redPocketRewardParam.giftRainGiftId, redPocketRewardParam.giftNum) + "SIGN_SALT_PLACEHOLDER");
            redPocketRewardParam.sign = sign;
            // The "gift" tag is what onRequestError checks, so only failures of this request turn
            // into a no-reward view.
            redPocketRewardParam.setTag("gift");
            requestSender.sendRequest(redPocketRewardParam);
        } else {
            onDialogDismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns null for null or empty content, which leaves the text view empty. For content "X" it
     * yields "由X赞助" (sponsored by X), with only "X" white and bold, because the
     * EXCLUSIVE_EXCLUSIVE spans are set before the insert and append and do not grow over text
     * added at their edges.
     */
    private SpannableStringBuilder buildSponsorText(String content) {
        SpannableStringBuilder builder = null;
        if (TextUtils.isEmpty(content)) {

        } else {
            builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.insert(0, "由");
            builder.append("赞助");
        }
        return builder;
    }

    @Override
    public void onScaledToMiddleSizeAnimatorStart() {

    }

    @Override
    public void onScaledToMiddleSizeAnimatorEnd() {

    }

    @Override
    public void onScaledToOriginalSized() {

    }

    @Override
    public void setScaleControllerCallBak(VideoPlayerScaleLayout.ScaleControllerCallBak callBak) {
        // Supplied by the scale layout; until it is set, onBackKeyClick and onDialogDismiss have
        // no effect.
        scaleCallBack = callBak;
    }

    private VideoPlayerScaleLayout.ScaleControllerCallBak scaleCallBack;

    /**
     * Shrinks the player back to its original size and resets its view state; this is the single
     * close path that onDialogDismiss posts.
     */
    @Override
    public void onBackKeyClick() {
        if (scaleCallBack != null) {
            scaleCallBack.controlScaleToOriginalSizeWithEnd(true);
            scaleCallBack.controlResetPlayerViewStatus();
        }
    }

    @Override
    public boolean keepMiddleSizeWhileOrientationPortrait() {
        return false;
    }

    @Override
    public void resolveResultData(IResult iResult) {
        // Only reward results are handled here; responses of any other type do nothing.
        if (iResult instanceof GetRedPocketRewardResult) {
            GetRedPocketRewardResult rewardResult = (GetRedPocketRewardResult) iResult;
            // A reward is shown only when retCode is exactly "0" and data is present; any other
            // code or missing data shows the no-reward view.
            if (TextUtils.equals("0", rewardResult.retCode)
                    && rewardResult.data != null) {
                setReward(rewardResult.data);
            } else {
                showNoReward();
            }
        }
    }

    // the first two children come from the layout and always stay
    private void clearContent() {
        // Repeatedly removes index 2 until only the two layout children remain; with four
        // children, for example, it removes twice.
        while (parentGroup.getChildCount() > 2) {
            parentGroup.removeViewAt(2);
        }
        setBackgroundIn(false);
    }

    private void showNoReward() {
        // Shows the sponsor line again, since showWebView hid it.
        contentText.setVisibility(VISIBLE);
        RedPocketPrizeNoReward view = new RedPocketPrizeNoReward(context, 1);
        // The listener is set before the view is inserted, so its buttons report back to this
        // panel as soon as it is shown.
        view.setLanscapeListener(this);
        clearContent();
        parentGroup.addView(view);
    }

    private void setReward(GiftRecordData data) {
        contentText.setVisibility(VISIBLE);
        // Setting the listener lets the prize view's confirm button call onPropShow, or
        // onPropCountChanged and onDialogDismiss.
        RedPocketLandscapePrizeView prizeView = new RedPocketLandscapePrizeView(context);
        prizeView.setRecordData(data);
        prizeView.setLanscapeListener(this);
        clearContent();
        parentGroup.addView(prizeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRequestError(VolleyError volleyError) {
        // Errors from requests without the "gift" tag, such as the share record, are ignored and
        // leave the current content in place.
        if (volleyError != null
                && TextUtils.equals("gift", (CharSequence) volleyError.getTag())) {
            showNoReward();
        }
    }

    @Override
    public void onPropShow(View v, final String shareUrl, final String userGiftId, Dialog dialog, String giftId) {
        // Does nothing unless the share URL and the event's share cover and title are all present;
        // the share content may be empty.
        if (TextUtils.isEmpty(shareUrl) || giftRainInfo == null ||
                TextUtils.isEmpty(giftRainInfo.shareCover) ||
                TextUtils.isEmpty(giftRainInfo.shareTitle)) {
            return;
        }
        // The parameter giftId shadows the field, so this reports the id passed by the calling
        // view.
        if (eventListener != null) eventListener.onShareResult(2, giftId);
        // Assumes the panel was created with an Activity context; any other context fails this
        // cast.
        Activity activity = (Activity) context;
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity, false);
        sharePopupWindow.resetButtons("");
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.icon = giftRainInfo.shareCover;
        shareEntity.title = giftRainInfo.shareTitle;
        shareEntity.url = shareUrl;
        shareEntity.content = giftRainInfo.shareContent;
        sharePopupWindow.setShareEntity(shareEntity);
        sharePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Each of the three share channels reports its channel name, records the share for
        // userGiftId and then closes the panel. The remaining buttons do nothing.
        sharePopupWindow.setShareClickListener(new SharePopupWindow.ShareClickListener() {
            @Override
            public void onWeixinListener() {
                if (eventListener != null)
                    eventListener.onShareFailed(2, "weixin");
                sendShareRecord(userGiftId);
                onDialogDismiss();
            }

            @Override
            public void onWeixinFriendListener() {
                if (eventListener != null)
                    eventListener.onShareFailed(2, "pengyouquan");
                sendShareRecord(userGiftId);
                onDialogDismiss();
            }

            @Override
            public void onSinaListener() {
                if (eventListener != null)
                    eventListener.onShareFailed(2, "weibo");
                sendShareRecord(userGiftId);
                onDialogDismiss();
            }

            @Override
            public void onCollectionListener() {

            }

            @Override
            public void onAccuseListener() {

            }

            @Override
            public void onComplainListener() {

            }
        });
    }

    @Override
    public void onDialogShow() {

    }

    @Override
    public void onPropSelected(int count) {
        // Uses the field giftId, which setGiftId supplies, and that same field goes into the
        // reward request.
        if (eventListener != null)
            eventListener.onShareProgress("" + giftId, 2);
        requestReward(count);
    }

    @Override
    public void onDialogDismiss() {
        // Posting defers the close until the current click or callback has finished, and keeps it
        // on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                onBackKeyClick();
            }
        });
    }

    private void sendShareRecord(String userGiftId) {
        // An empty userGiftId sends nothing.
        if (!TextUtils.isEmpty(userGiftId)) {
            RedPocketShareParam redPocketShareParam = new RedPocketShareParam();
            redPocketShareParam.userGiftId = userGiftId;
            requestSender.sendRequest(redPocketShareParam);
        }
    }

    @Override
    public void onPropCountChanged(int animation) {
        if (eventListener != null)
            eventListener.onShareSuccess(2);
    }

    @Override
    public void onPropSent(String giftId) {

    }

    @Override
    public void onPropTabChanged(int tabIndex) {

    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setEventListener(ShareListener listener) {
        eventListener = listener;
    }

    /**
     * Uses a solid colour behind web content and the landscape drawable behind every other state.
     */
    private void setBackgroundIn(boolean isPrize) {
        if (isPrize) {
            parentGroup.setBackgroundColor(0xff221268);
        } else {
            parentGroup.setBackgroundResource(R.drawable.red_pocket_landscape_bg);
        }
    }
}
