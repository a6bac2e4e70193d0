/*
 * Shows a full-screen promotional image popup that closes itself after ten seconds. Construction
 * inflates the view, loads recImg when recInfo is present, starts the auto-dismiss timer and
 * reports a page resume. Dismissing by any route cancels the timer and reports the matching page
 * pause. A tap on the image opens recJumpUrl and reports a click, and a tap on the close button
 * reports a click. A tap on the background only dismisses.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pp.sports.utils.ClickUtils;
import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.VipPromotionResult;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 直播VIP充值弹框
 * 
 */

public class LiveVipPromotionPop extends PopupWindow implements View.OnClickListener {
    private static final int AUTO_DISMISS_MS = 10000;
    protected Context context;
    private View contentView;
    private VipPromotionResult.VipRecInfo recInfo;
    private String recId;
    private String contentIdForMD;
    private Handler handler;

    /**
     * The shorter constructor leaves recId and contentIdForMD null; they are still passed to the
     * tracking calls.
     */
    public LiveVipPromotionPop(Context context, VipPromotionResult.VipRecInfo recInfo, String recId, String contentIdForMD) {
        this.context = context;
        this.recInfo = recInfo;
        this.recId = recId;
        this.contentIdForMD = contentIdForMD;
        initView();
        initPopup();
    }

    public LiveVipPromotionPop(Context context, VipPromotionResult.VipRecInfo recInfo) {
        this.context = context;
        this.recInfo = recInfo;
        initView();
        initPopup();
    }

    /**
     * 初始化弹框view
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.live_vip_promotion_pop, null);
        ImageView imgPromotion = (ImageView) contentView.findViewById(R.id.img_promotion);
        contentView.findViewById(R.id.promotion_close).setOnClickListener(this);
        contentView.setOnClickListener(this);
        // Without recInfo no image is loaded and the image gets no click listener, leaving only
        // the close button and background to dismiss the popup.
        if (recInfo != null) {
            GlideImageLoader.loadUrl(context, imgPromotion, recInfo.recImg);
            imgPromotion.setOnClickListener(this);
        }
    }

    /**
     * 初始化popup相关属性
     */
    private void initPopup() {
        //十秒之后自动关闭
        handler = new Handler();
        // The Handler is bound to the constructing thread's Looper, so the popup must be built on
        // a thread that has one, normally the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, AUTO_DISMISS_MS);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Together with setOutsideTouchable, a background drawable lets a tap outside the content
        // dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the pending auto-dismiss so it cannot fire again after a manual dismiss.
                handler.removeCallbacksAndMessages(null);
                StatisticTracker.trackPagePause("" + LiveDetailUtils.getLiveStatusName(contentIdForMD), context);
            }
        });
        // The page resume is reported when the popup is constructed, not when it is shown.
        StatisticTracker.trackPageResume("" + LiveDetailUtils.getLiveStatusName(contentIdForMD), context);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_promotion) {
            // An image tap does nothing, and the popup stays open, when there is no jump URL or
            // when ClickUtils flags the tap as too soon after the previous one.
            if (null != recInfo && !TextUtils.isEmpty(recInfo.recJumpUrl) && !ClickUtils.isFastClick()) {
                String identify = "";
                PushJumpHelper.openWebViewWithTitle(context, recInfo.recJumpUrl);
                reportClick(identify);
                dismiss();
            }
        } else if (id == R.id.promotion_close) {
            reportClick("");
            dismiss();
        } else if (id == R.id.promotion_root) {
            dismiss();
        }
    }

    /**
     * recId is sent both as the map value and appended to the page name string.
     */
    private void reportClick(String identify) {
        Map<String, String> map = new HashMap<>();
        map.put("", recId);
        StatisticTracker.trackPageClickWithParams(context, identify, "" + LiveDetailUtils.getLiveStatusName(contentIdForMD) + "" + recId, map);
    }
}
