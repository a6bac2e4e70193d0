/*
 * Runs a room's cash red bag from set-up to result. The constructor asks for the activity's
 * set-up. The first good answer stores the gift and builds the portrait bag inside bagParent and
 * the landscape icon. A tap on either opens a fresh cash pop, whose entered code is sent after
 * login as a grab. The grab answer closes the pop and shows a catch view for the current
 * orientation; both answers come through resolveResultData, told apart by type.
 */
package com.mivaro.live2.logic.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.mivaro.live.entity.CashGiftEntity;
import com.mivaro.live.entity.param.CashGrabRedBagParam;
import com.mivaro.live.entity.param.CashRedBagParam;
import com.mivaro.live.entity.result.CashGrabRedBagResult;
import com.mivaro.live.entity.result.CashRedBagResult;
import com.mivaro.live2.entity.CashCommShareEntity;
import com.mivaro.live2.view.CashLandIconView;
import com.mivaro.live2.view.CashRedBagView;
import com.mivaro.live2.view.CashSharePop;
import com.mivaro.live2.view.LiveCashGetView;
import com.mivaro.live2.view.LiveCashReceiveView;
import com.mivaro.live2.view.RichTextSpan.LiveCashReceiveViewLand;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

/**
 * The cash red bag of the room: loads the activity's set-up (CashRedBagParam), shows the bag in
 * the given parent (portrait) and the cash icon (landscape); a tap on either opens the cash pop,
 * whose code is sent as a grab of the bag (CashGrabRedBagParam), and the catch is shown.
 */
public class CashBagPresenter implements ICallBackData, CashRedBagView.CashRedBagListener,
        CashLandIconView.CashClickListener, LiveCashGetView.CashGetListener, LiveCashReceiveView.CashReceiveListener,
        LiveCashReceiveViewLand.ShareListener {
    private final Activity activity;
    private final String actId;
    private final String sectionId;
    private final ViewGroup bagParent;
    /**
     * Shared by the set-up and the grab requests, so both answers arrive in resolveResultData.
     */
    private final RequestManager requests = new RequestManager(this);
    /**
     * Set-up of the bag; null until the first good set-up answer, then passed to the cash pop and
     * the catch views.
     */
    private CashGiftEntity gift;
    private CashRedBagView bagView;
    private CashLandIconView landIcon;
    /**
     * The pop opened last; it is replaced on each tap, so a grab answer only updates the newest
     * one.
     */
    private LiveCashGetView cashPop;

    public CashBagPresenter(Activity activity, String actId, String sectionId, ViewGroup bagParent) {
        this.activity = activity;
        this.actId = actId;
        this.sectionId = sectionId;
        this.bagParent = bagParent;
        // Sent at construction; the views and their listeners exist only once this answer comes
        // back.
        CashRedBagParam param = new CashRedBagParam();
        param.actId = actId;
        requests.sendRequest(param);
    }

    /** The landscape icon, for the player's controller layer (null until the set-up is loaded). */
    public CashLandIconView getLandIcon() {
        return landIcon;
    }

    public void release() {
        // Only disables result resolving on the shared manager; the views stay attached.
        requests.setResolveEnabled(false);
    }

    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof CashRedBagResult) {
            CashRedBagResult config = (CashRedBagResult) result;
            // The bagView check turns a repeated set-up answer into a no-op, so the bag is added
            // only once; a failed answer leaves gift null and builds no views.
            if ("0".equals(config.retCode) && config.data != null && bagView == null) {
                gift = config.data;
                bagView = new CashRedBagView(activity);
                bagView.setCashListener(this);
                bagView.setCashEnterData(gift);
                // the bag's art with its word over it (not clickable, so the bag gets the tap)
                FrameLayout bag = new FrameLayout(activity);
                bag.addView(bagView);
                TextView word = new TextView(activity);
                word.setText("红包");
                word.setTextColor(Color.WHITE);
                word.setGravity(Gravity.CENTER);
                bag.addView(word, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The wrapper, not bagView, is what gets added; onBagClosed hides it through
                // bagView's parent.
                bagParent.addView(bag);
                landIcon = new CashLandIconView(activity);
                landIcon.setIconImage(gift.entranceImg);
                landIcon.setOnCashClickListener(this);
            }
        } else if (result instanceof CashGrabRedBagResult && cashPop != null) {
            CashGrabRedBagResult grab = (CashGrabRedBagResult) result;
            // Loading ends on every grab answer; on failure the pop stays open for another try and
            // the server's retMsg is toasted.
            cashPop.hideLoading();
            if (!"0".equals(grab.retCode) || grab.data == null) {
                ToastUtils.showShortToast(grab.retMsg);
                return;
            }
            cashPop.dismiss();
            // Orientation is read when the answer arrives, not when the bag was tapped.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // the landscape catch, whose letter rises less on the shorter screen
                LiveCashReceiveViewLand land = new LiveCashReceiveViewLand(activity);
                land.setShareListener(this);
                // An empty or null rewardMoney means nothing was caught; any other value shows the
                // won view.
                if (!TextUtils.isEmpty(grab.data.rewardMoney)) {
                    land.showCaughtResult(grab.data, gift, activity);
                } else {
                    land.showNotCaughtResult(grab.data, gift, activity);
                }
                // Returning here keeps the portrait view from also being shown.
                return;
            }
            LiveCashReceiveView receive = new LiveCashReceiveView(activity);
            receive.setListener(this);
            if (!TextUtils.isEmpty(grab.data.rewardMoney)) {
                receive.showCaught(grab.data, gift, activity);
            } else {
                receive.showNotCaught(grab.data, gift, activity);
            }
        }
    }

    @Override
    public void onRequestError(VolleyError error) {
        // A failed request only clears the pop's loading; a failed set-up shows nothing.
        if (cashPop != null) {
            cashPop.hideLoading();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onBagClicked() {
        // The bag and the landscape icon take the same path into the cash pop.
        onCashClick();
    }

    @Override
    public void onBagClosed() {
        ((View) bagView.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onCashClick() {
        // A new pop per tap; gift is already set, since both tap sources are built only after a
        // good set-up answer.
        cashPop = new LiveCashGetView(activity);
        cashPop.setListener(this);
        cashPop.show(activity, "");
        cashPop.updateGift(gift, null, sectionId);
    }

    @Override
    public void onEnter(final String password) {
        // The grab is sent only after LoginHook reports success, and the name and token are read
        // inside onSuccess, so they belong to the account that just logged in.
        LoginHook.launch(new LoginHook.LoginCallback() {
            @Override
            public void onSuccess() {
                CashGrabRedBagParam param = new CashGrabRedBagParam();
                param.actId = actId;
                param.username = PPUserAccessManager.getUser().getName();
                param.token = PPUserAccessManager.getAccess().getToken();
                // The code typed in the pop travels as secureCode.
                param.secureCode = password;
                requests.sendRequest(param);
            }

            @Override
            public void onFail() {
                // A failed login turns off loading and leaves the pop open.
                cashPop.hideLoading();
            }
        });
    }

    @Override
    public void onShare(CashCommShareEntity shareEntity) {
        // The share pop sits at the bottom of the window's decor view.
        new CashSharePop(activity, shareEntity).showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPasswordChanged(String text) {
    }

    // The catch pops' share buttons: nothing in the first commit says what they share, so they do
    // nothing here; the cash pop's own share (onShare) sends the poster.
    @Override
    public void onShareMissed() {
    }

    @Override
    public void onShareWon() {
    }

    @Override
    public void onShareNotCaught() {
    }

    @Override
    public void onShareCaught() {
    }
}
