/*
 * Shows a full-screen dialog for a gift-rain activity whose single container holds a web view, a
 * record list or a sponsor error page. Callers open it with showWebView: true places a supplied
 * RedPocketWebView in the container, false asks the server for the user's records. Those records
 * come back through resolveResultData and become a RedPocketRecordView or the error page. The web
 * view and the record view report back through the PropDialogListener methods, which claim a
 * reward, open a share popup or pass events on to the ShareListener. Request tags "record", "gift"
 * and "share" let onRequestError tell failures apart, and cancelling the dialog reverts a shown
 * web view to the error page.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.videoplayer.utils.MD5;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainInfoEntity;
import com.mivaro.live2.entity.param.GetRedPocketRewardParam;
import com.mivaro.live2.entity.param.RedPocketRainRecordParam;
import com.mivaro.live2.entity.param.RedPocketShareParam;
import com.mivaro.live2.entity.result.GetRedPocketRewardResult;
import com.mivaro.live2.entity.result.GiftRecordData;
import com.mivaro.live2.entity.result.RedPocketRainRecordResult;
import com.mivaro.live2.logic.chatroom.PropDialogListener;
import com.mivaro.live2.logic.chatroom.ShareListener;
import com.mivaro.mmds.Collector;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;

public class RedPocketRainDialog implements View.OnClickListener, ICallBackData, PropDialogListener {
    private Dialog dialog;
    private Context context;
    private View topEmptyView;
    private CircleImageView sponsorIcon;
    private TextView contentText;
    private LinearLayout recordContainer;
    private LinearLayout errorPage;
    private ShareListener listener;
    private RequestManager presenter;
    /**
     * Filled asynchronously by the device fingerprint callback in setup. It stays empty until that
     * callback succeeds, on failure, and when no fingerprint instance exists.
     */
    public String deviceToken = "";
    private String giftId;
    /**
     * Set true by the runnable that showWebView posts once it has added the web view, reset to
     * false in the dialog's cancel, and read through isWebViewShown.
     */
    private boolean webViewShown;
    private GiftRainInfoEntity rainInfo;
    /**
     * Latest prize popup created by showReward; dismiss() closes it, and onDialogShow clears the
     * reference.
     */
    private GiftRainPrizeDialog rewardPopup;

    public RedPocketRainDialog(Context context, GiftRainInfoEntity info) {
        rainInfo = info;
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        final DialogRootLayout dialogRootLayout = new DialogRootLayout(context);
        presenter = new RequestManager(this, false);
        LayoutInflater.from(context).inflate(R.layout.falling_red_pocket_dialog, dialogRootLayout, true);
        // The anonymous Dialog ties window state to the container: cancel swaps a shown web view
        // out for the error page, and show is skipped when the context is no longer alive.
        dialog = new Dialog(context, R.style.Chat_Room_Input) {
            @Override
            public void cancel() {
                // The removal is posted, so it runs after cancel returns; the web view leaves the
                // container and the sponsor page comes back, so the next open does not start on a
                // stale web view.
                if (recordContainer.getChildAt(0) instanceof RedPocketWebView) {
                    recordContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            recordContainer.removeAllViews();
                            showErrorPage();
                        }
                    });
                }
                super.cancel();
                webViewShown = false;
            }

            @Override
            public void show() {
                if (ActivityUtils.isContextAlive(context)) {
                    super.show();
                }
            }

            @Override
            public void onBackPressed() {
                cancel();
                super.onBackPressed();
            }
        };
        // The token request is asynchronous; requestReward reads deviceToken at send time, so a
        // reward sent before the callback fires carries the empty default.
        if (DeviceFpInitWithKey.deviceFp != null) {
            DeviceFpInitWithKey.deviceFp.getToken(new FpTokenCallback() {
                public void onSuccess(String token) {
                    deviceToken = token;
                }

                public void onFail(String errMsg) {
                    deviceToken = "";
                }
            });
        }
        topEmptyView = dialogRootLayout.findViewById(R.id.top_empty);
        sponsorIcon = (CircleImageView) dialogRootLayout.findViewById(R.id.sponsor_icon);
        contentText = (TextView) dialogRootLayout.findViewById(R.id.content_tv);

        topEmptyView.setOnClickListener(this);
        dialogRootLayout.findViewById(R.id.close_ic).setOnClickListener(this);
        dialogRootLayout.findViewById(R.id.text_rule).setOnClickListener(this);

        recordContainer = (LinearLayout) dialogRootLayout.findViewById(R.id.dynamic_view_container);
        errorPage = (LinearLayout) dialogRootLayout.findViewById(R.id.err_page);

        topEmptyView.setOnClickListener(this);

        // Sizes the top band to the shorter screen side at about 16:9 so it is the same in either
        // orientation; e.g. a 1080x1920 screen gives width 1080 and height (int)(1080 / 1.778) =
        // 607.
        ViewGroup.LayoutParams lp = topEmptyView.getLayoutParams();
        int maxH = ScreenUtils.getScreenHeight();
        int maxW = ScreenUtils.getScreenWidth();
        int minWH = maxH >= maxW ? maxW : maxH;

        lp.width = minWH;
        lp.height = (int) (lp.width / 1.778);

        topEmptyView.setLayoutParams(lp);

        dialog.setContentView(dialogRootLayout);
        // Removing the decor padding and using MATCH_PARENT both ways makes the dialog fill the
        // screen instead of wrapping its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // The dialog starts on the sponsor error page until records or a web view replace it.
        showErrorPage();
    }

    /**
     * Shows records only when the data has at least one non-empty cash or reward list; null data,
     * or both lists empty, falls back to the error page.
     */
    public void showRecord(GiftRecordData data) {
        boolean showError = false;
        if (data != null) {
            if (!CollectionUtils.isCollectionEmpty(data.cashList)
                    || !CollectionUtils.isCollectionEmpty(data.rewardList)) {
                errorPage.setVisibility(View.GONE);

                RedPocketRecordView recordView;
                // An existing record view is reused and refreshed in place; any other child, such
                // as a web view, is removed first.
                if (recordContainer.getChildAt(0) instanceof RedPocketRecordView) {
                    recordView = (RedPocketRecordView) recordContainer.getChildAt(0);
                } else {
                    recordContainer.removeAllViews();
                    recordView = new RedPocketRecordView(context);
                    recordView.setActionListener(this);
                    recordContainer.addView(recordView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                recordView.showRecord(data, rainInfo);
            } else {
                showError = true;
            }
        } else {
            showError = true;
        }

        if (showError) {
            showErrorPage();
        }
    }

    /**
     * @param withWebView true: show the web view in the dialog;
     *                    false: request the records
     * @param webView     the web view to show
     */
    public void showWebView(final boolean withWebView, final RedPocketWebView webView) {
        // The dialog is shown first in both modes, so a failing record request still leaves it
        // open on the error page.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        if (!withWebView) {
            requestRecord();
        } else {
            recordContainer.post(new Runnable() {
                @Override
                public void run() {
                    // A view can have only one parent and addView throws otherwise, so the web
                    // view is detached from its previous parent before being added here.
                    if (webView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }

                    // The web view reports prop events back to this dialog through the
                    // PropDialogListener methods.
                    webView.setFinishedCallBack(RedPocketRainDialog.this);
                    errorPage.setVisibility(View.GONE);
                    recordContainer.removeAllViews();
                    recordContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    webViewShown = true;
                }
            });
        }
    }

    private void requestRecord() {
        // Without an activity id or a logged-in user no request is sent, and the error page is
        // shown instead.
        if (rainInfo == null
                || TextUtils.isEmpty(rainInfo.giftRainActivityId)
                || !PPUserAccessManager.isLogin()) {
            showErrorPage();
            return;
        }

        RedPocketRainRecordParam param = new RedPocketRainRecordParam();
        // This tag lets onRequestError send record failures to the error page.
        param.setTag("record");
        param.giftRainActivityId = rainInfo.giftRainActivityId;
        presenter.sendRequest(param);
    }

    /**
     * Closes the main dialog, through the overridden cancel, and any prize popup still referenced.
     */
    public void dismiss() {
        dialog.cancel();

        if (rewardPopup != null) {
            rewardPopup.dismiss();
        }
    }

    /**
     * Sends the claim only when the user is logged in, giftNum is positive and setGiftId has
     * supplied an id, yet cancels the dialog in every case. The reply arrives in
     * resolveResultData, or in onRequestError with tag "gift".
     */
    private void requestReward(int giftNum) {

        if (PPUserAccessManager.isLogin() &&
                (giftNum > 0) && !TextUtils.isEmpty(giftId)) {
            GetRedPocketRewardParam param = new GetRedPocketRewardParam();
            param.giftNum = "" + giftNum;
            param.giftRainGiftId = giftId;
            param.setTag("gift");
            param.deviceToken = this.deviceToken;
            param.srcStr = CollectionUtils.collectScene(Collector.SCENE.OTHER);
            // The sign is the MD5 of "userName_giftId_giftNum" followed by a constant suffix; e.g.
            // user u, gift g1 and count 3 hash "u_g1_3" plus that suffix.
            param.sign = (MD5.MD5_32(String.format("%s_%s_%s", PPUserAccessManager.getUser().getName(), param.giftRainGiftId, param.giftNum) + "ZlwIhtY8"));

            presenter.sendRequest(param);
        }

        dialog.cancel();
    }

    /**
     * Makes the error page visible without clearing the container. Sponsor copy and logo are set
     * only when present, and the logo loads through Glide with a default-icon placeholder only
     * while the context is alive.
     */
    private void showErrorPage() {
        errorPage.setVisibility(View.VISIBLE);
        if (rainInfo != null) {
            if (rainInfo.sponsorCopyBuilder != null) {
                contentText.setText(rainInfo.sponsorCopyBuilder);
            }
            if (!TextUtils.isEmpty(rainInfo.sponsorLogo)) {
                if (ActivityUtils.isContextAlive(context)) {
                    com.bumptech.glide.Glide.with(context).load(rainInfo.sponsorLogo).asBitmap().dontAnimate().placeholder(R.drawable.pp_default_icon).into(sponsorIcon);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks within 1000 ms of the previous one are ignored, so a quick double tap cannot open
        // two rule dialogs.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }

        int id = view.getId();
        // Tapping the empty top band or the close icon cancels the dialog.
        if (id == R.id.top_empty || id == R.id.close_ic) {
            dialog.cancel();
        } else if (id == R.id.text_rule) {
            // The rule dialog opens only when a rule URL is present, and the share listener's
            // onShareEnd is called before it opens.
            if (rainInfo != null &&
                    !TextUtils.isEmpty(rainInfo.ruleUrl)) {
                if (listener != null) {
                    listener.onShareEnd();
                }
                RedPocketRuleDialog ruleDialog = new RedPocketRuleDialog(context, rainInfo.ruleUrl);
                ruleDialog.show();
            }
        }
    }

    /**
     * A record result with retCode "0" and data is shown; any other record result shows the error
     * page only when the container is empty, so existing content stays. A reward result always
     * opens the prize popup, with null data on any failure.
     */
    public void resolveResultData(IResult result) {
        if (result instanceof RedPocketRainRecordResult) {
            RedPocketRainRecordResult recordResult = (RedPocketRainRecordResult) result;
            if (TextUtils.equals("0", recordResult.retCode) &&
                    recordResult.data != null) {
                showRecord(recordResult.data);
            } else if (recordContainer.getChildCount() <= 0) {
                errorPage.setVisibility(View.VISIBLE);
            }
        } else if (result instanceof GetRedPocketRewardResult) {
            GetRedPocketRewardResult rewardResult = (GetRedPocketRewardResult) result;
            if (TextUtils.equals("0", rewardResult.retCode) &&
                    rewardResult.data != null) {
                showReward(rewardResult.data);
            } else {
                showReward(null);
            }
        }
    }

    /**
     * Replaces the rewardPopup reference with a new popup; it reads rainInfo.sponsorLogo directly,
     * so rainInfo must be non-null here.
     */
    private void showReward(GiftRecordData result) {
        rewardPopup = new GiftRainPrizeDialog(context, result, this, rainInfo.sponsorLogo);
        rewardPopup.show();
    }


    public Context getContext() {
        return context;
    }

    /**
     * Routes failures by request tag: "gift" opens the prize popup with null data, and "record"
     * shows the error page. Share failures and untagged errors are not acted on.
     */
    public void onRequestError(VolleyError error) {
        if (error != null && TextUtils.equals((CharSequence) error.getTag(), "gift")) {
            showReward(null);
        } else if (error != null && TextUtils.equals((CharSequence) error.getTag(), "record")) {
            showErrorPage();
        }
    }

    /**
     * Drops the popup reference, so a later dismiss() no longer closes that popup.
     */
    @Override
    public void onDialogShow() {
        rewardPopup = null;
    }

    @Override
    public void onPropShow(View anchor, final String shareUrl, final String userGiftId, final Dialog dialog, String statStr) {
        // Nothing happens without a share URL and the activity's share cover and title;
        // shareContent may be empty.
        if (TextUtils.isEmpty(shareUrl) || rainInfo == null ||
                TextUtils.isEmpty(rainInfo.shareCover) ||
                TextUtils.isEmpty(rainInfo.shareTitle)) {
            return;
        }
        // The listener's onShareResult is called only when a dialog is passed in.
        if ((dialog != null) && (listener != null)) {
            listener.onShareResult(1, statStr);
        }

        // The context must be an Activity for the popup, which is shown at the bottom of the
        // anchor's window before its click listener is set.
        SharePopupWindow sharePopupWindow = new SharePopupWindow((Activity) context, false);
        sharePopupWindow.resetButtons("");
        ShareEntity entity = new ShareEntity();
        entity.icon = rainInfo.shareCover;
        entity.title = rainInfo.shareTitle;
        entity.content = rainInfo.shareContent;
        entity.url = shareUrl;
        sharePopupWindow.setShareEntity(entity);
        sharePopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        sharePopupWindow.setShareClickListener(new SharePopupWindow.ShareClickListener() {
            // Each of the three share channels records the share on the server, then either
            // cancels the passed dialog or, with no dialog, tells the listener which channel was
            // picked.
            @Override
            public void onWeixinListener() {
                requestShare(userGiftId);
                if (dialog != null) {
                    dialog.cancel();
                } else if (listener != null) {
                    listener.onShareLink("weixin");
                }
            }

            @Override
            public void onWeixinFriendListener() {
                requestShare(userGiftId);
                if (dialog != null) {
                    dialog.cancel();
                } else if (listener != null) {
                    listener.onShareLink("pengyouquan");
                }
            }

            @Override
            public void onSinaListener() {
                requestShare(userGiftId);
                if (dialog != null) {
                    dialog.cancel();
                } else if (listener != null) {
                    listener.onShareLink("weibo");
                }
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
    public void onPropSelected(int giftNum) {
        if (listener != null) {
            listener.onShareProgress(giftId + "", 1);
        }

        requestReward(giftNum);
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public void onDialogDismiss() {
    }

    /**
     * Reports this dialog's own giftId field rather than the parameter.
     */
    @Override
    public void onPropSent(String giftId) {
        if (listener != null) {
            listener.onShareImage(this.giftId);
        }
    }

    @Override
    public void onPropCountChanged(int count) {
        if (listener != null) {
            listener.onShareSuccess(count);
        }
    }

    @Override
    public void onPropTabChanged(int position) {
        if (listener != null) {
            listener.onShareError(position);
        }
    }

    public boolean isWebViewShown() {
        return webViewShown;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * The "share" tag has no branch in onRequestError, so a failed share is not acted on.
     */
    private void requestShare(String userGiftId) {
        if (TextUtils.isEmpty(userGiftId)) {
            return;
        }

        RedPocketShareParam param = new RedPocketShareParam();
        param.setTag("share");
        param.userGiftId = userGiftId;
        presenter.sendRequest(param);
    }

    /**
     * Root view of the dialog; it cancels the dialog whenever the configuration changes to a
     * non-portrait orientation.
     */
    private class DialogRootLayout extends LinearLayout {
        public DialogRootLayout(Context context) {
            super(context);
        }

        public DialogRootLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public DialogRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(final Configuration newConfig) {
            if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
                dialog.cancel();
            }
            super.onConfigurationChanged(newConfig);
        }
    }
}
