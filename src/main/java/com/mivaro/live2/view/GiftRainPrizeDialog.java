/*
 * Shows a full-screen result dialog after a gift rain. It fills a scrolling container with one row
 * per cash prize or per reward, or with a single no-reward row when the record data is null. The
 * constructor builds the views, the Dialog and the rows in one pass, so the dialog is ready before
 * show() is called. When the first cash prize carries a remaining time, a one-second countdown
 * drives a label and is stopped on cancel. The confirm button either hands the first cash prize's
 * share details to the PropDialogListener, or closes the dialog and tells the listener which case
 * was shown.
 */
package com.mivaro.live2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainCashEntity;
import com.mivaro.live2.entity.GiftRainRewardEntity;
import com.mivaro.live2.entity.result.GiftRecordData;
import com.mivaro.live2.logic.chatroom.PropDialogListener;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.videoplayer.util.LifecycleUtils;

public class GiftRainPrizeDialog implements View.OnClickListener {
    private Context context;
    private GiftRecordData giftRecordData;
    /**
     * Set only when the first cash entry has a non-empty leftTime. While it is non-null, the
     * confirm button takes the share path instead of closing.
     */
    private GiftRainCashEntity selectedCash;
    private Dialog dialog;
    private LinearLayout prizeContainer;
    private TextView countTimeView;
    private TextView prizeNumView;
    private Button confirmButton;
    /**
     * Stays null unless a countdown was started. The dialog's cancel stops it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Root of the inflated layout. Its configuration-change hook cancels the dialog.
     */
    private PrizeContainerLayout contentView;
    private String sponsorUrl;
    private CircleImageView sponsorImage;
    private PropDialogListener listener;
    private ScrollView prizeScrollView;

    /**
     * Everything is built here. initViews stores the context, and an empty or null sponsorUrl just
     * skips the sponsor image load.
     */
    public GiftRainPrizeDialog(Context context, GiftRecordData giftRecordData, PropDialogListener listener,String sponsorUrl) {
        this.giftRecordData = giftRecordData;
        this.listener = listener;
        this.sponsorUrl = sponsorUrl;
        initViews(context);
    }

    /**
     * Order matters: views must be found before initDialog, because setContentView needs
     * contentView. showPrizes runs last because it writes into the looked-up views.
     */
    private void initViews(Context context) {
        this.context = context;
        contentView = new PrizeContainerLayout(context);
        // With attachToRoot true, the layout's children become children of PrizeContainerLayout,
        // so the rotation hook below covers the whole dialog content.
        LayoutInflater.from(context).inflate(R.layout.red_pocket_prize_pop, contentView, true);
        prizeContainer = contentView.findViewById(R.id.prize_view);
        prizeScrollView = contentView.findViewById(R.id.prize_scollview);
        countTimeView = contentView.findViewById(R.id.count_time);
        sponsorImage = contentView.findViewById(R.id.sponsor_iv);
        prizeNumView = contentView.findViewById(R.id.redbagrain_prize_num);
        confirmButton = contentView.findViewById(R.id.redbagrain_prize_confirm);
        confirmButton.setOnClickListener(this);
        contentView.findViewById(R.id.redbagrain_prize_close).setOnClickListener(this);
        initDialog();
        showPrizes();
    }


    public void showPrizes() {
        // The image load is skipped when the context is no longer alive, so Glide is never asked
        // to load into a finished screen.
        if (!TextUtils.isEmpty(sponsorUrl) && LifecycleUtils.isContextAlive(context)) {
            com.bumptech.glide.Glide.with(context).load(sponsorUrl).asBitmap().placeholder(R.drawable.pp_default_icon).into(sponsorImage);
        }
        // A null record shows only the no-reward row and hides the count. selectedCash stays null,
        // so confirm takes the close path, and because of the label set here it calls
        // onPropTabChanged(1).
        if (giftRecordData == null) {
            RedPocketPrizeNoReward redPocketPrizeNoReward = new RedPocketPrizeNoReward(context, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            prizeContainer.addView(redPocketPrizeNoReward, params);
            confirmButton.setText("朕知道了");
            prizeNumView.setVisibility(View.GONE);
        } else if (!CollectionUtils.isCollectionEmpty(giftRecordData.cashList)) {
            // show cashList
            if (giftRecordData.cashList.size() > 2) {
                // With more than two entries, the scroll view gets a fixed 185dp height and a 41dp
                // top margin, so rows scroll inside it. With one or two entries, the layout's own
                // params are kept.
                LinearLayout.LayoutParams prizeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(185));
                prizeParams.topMargin = DensityUtils.dp2px(41);
                prizeScrollView.setLayoutParams(prizeParams);
            }
            for (GiftRainCashEntity cashEntity : giftRecordData.cashList) {
                RedPocketPrizeCashView redPocketPrizeCashView = new RedPocketPrizeCashView(context, 1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = DensityUtils.dp2px(4);
                params.topMargin = DensityUtils.dp2px(4);
                // Each row receives its entity together with the record-wide myGiftRoute.
                redPocketPrizeCashView.setCashEntity(cashEntity, giftRecordData.myGiftRoute);
                prizeContainer.addView(redPocketPrizeCashView, params);
            }
            // For three entries the result is the prefix, then "3" in yellow, then the cash
            // suffix.
            prizeNumView.setText(buildCountText(giftRecordData.cashList.size() + "", "个现金红包"));
            prizeNumView.setVisibility(View.VISIBLE);
            // Only the first cash entry's leftTime drives both the countdown and the share target.
            // Later entries never become selectedCash.
            if (!TextUtils.isEmpty(giftRecordData.cashList.get(0).leftTime)) {
                selectedCash = giftRecordData.cashList.get(0);
                countTimeView.setVisibility(View.VISIBLE);
                // leftTime is read as seconds and turned into milliseconds. For example, "90"
                // gives 90000 ms with a tick every 1000 ms, and each tick formats l / 1000 seconds
                // through TimeUtils.formatHms.
                countDownTimer = new CountDownTimer(SafeNumberParser.parseLong(giftRecordData.cashList.get(0).leftTime) * 1000L, 1000L) {
                    @Override
                    public void onTick(long l) {
                        countTimeView.setText("剩余" + TimeUtils.formatHms(l / 1000) + "过期");
                    }

                    @Override
                    public void onFinish() {
                        // Only the label is hidden when time runs out. selectedCash stays set, so
                        // confirm still shares.
                        countTimeView.setVisibility(View.GONE);
                    }
                };
                countDownTimer.start();
            }

        } else if (!CollectionUtils.isCollectionEmpty(giftRecordData.rewardList)) {
            //show reward list
            confirmButton.setText("我知道了");
            // Same sizing rule as the cash list: more than two rewards fixes the scroll view at
            // 185dp.
            if (giftRecordData.rewardList.size() > 2) {
                LinearLayout.LayoutParams prizeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(185));
                prizeParams.topMargin = DensityUtils.dp2px(41);
                prizeScrollView.setLayoutParams(prizeParams);
            }
            for (GiftRainRewardEntity rewardEntity : giftRecordData.rewardList) {
                RedPocketPrizeTicketView redPocketPrizeTicketView = new RedPocketPrizeTicketView(context, 1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = DensityUtils.dp2px(4);
                params.topMargin = DensityUtils.dp2px(4);
                redPocketPrizeTicketView.setRainRewardEntity(rewardEntity);
                prizeContainer.addView(redPocketPrizeTicketView, params);
            }
            prizeNumView.setText(buildCountText(giftRecordData.rewardList.size() + "", "个奖品"));
            prizeNumView.setVisibility(View.VISIBLE);
            // The reward branch reuses the countdown label for a static message and starts no
            // timer. selectedCash stays null, and since the label differs from the no-reward one,
            // confirm calls onPropCountChanged(1).
            countTimeView.setVisibility(View.VISIBLE);
            countTimeView.setText("奖品已入账，请在我的钱包中查看");
        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.Red_Pocket_Prize_pop) {
            @Override
            public void show() {
                // Showing is silently skipped when LifecycleUtils reports the context as no longer
                // alive.
                if (LifecycleUtils.isContextAlive(context)) {
                    super.show();
                }
            }

            @Override
            public void cancel() {
                // The timer is stopped before closing, so ticks do not keep updating the hidden
                // label.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (listener != null) {
                    // onDialogShow is called on every cancel path: the close button, back, the
                    // confirm fallback, dismiss() and a configuration change.
                    listener.onDialogShow();
                }
                super.cancel();
            }

            @Override
            public void onBackPressed() {
                // Back is routed through cancel so it gets the same timer stop and listener call.
                cancel();
            }

        };
        dialog.setContentView(contentView);

        // The window is stretched to MATCH_PARENT in both directions and the decor padding is
        // zeroed, so the content fills the screen.
        WindowManager.LayoutParams wmLp = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        wmLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmLp);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.redbagrain_prize_close) {
            dialog.cancel();
        } else if (id == R.id.redbagrain_prize_confirm) {
            // The share path does not close the dialog here. The dialog is passed to the listener
            // along with the share URL and ids.
            if (selectedCash != null && listener != null) {
                listener.onPropShow(contentView, selectedCash.shareUrl, selectedCash.userGiftId, dialog, selectedCash.giftId);
            } else {
                dialog.cancel();
                if (listener != null) {
                    // The button text tells which branch filled the dialog. Only the no-reward
                    // label calls onPropTabChanged(1); any other label calls
                    // onPropCountChanged(1).
                    if ("朕知道了".equals(confirmButton.getText())) {
                        listener.onPropTabChanged(1);
                    } else {
                        listener.onPropCountChanged(1);
                    }
                }
            }
        }
    }

    public void setListener(PropDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The span is applied to the count alone. Because it is SPAN_EXCLUSIVE_EXCLUSIVE, the prefix
     * inserted at 0 shifts it without widening it, and the appended suffix stays outside it, so
     * only the number is colored.
     */
    private SpannableStringBuilder buildCountText(String count, String last) {
        SpannableStringBuilder builder = new SpannableStringBuilder(count);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFEB00"));
        builder.setSpan(colorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, "一共抢到了");
        builder.append(last);
        return builder;
    }

    /**
     * Goes through cancel rather than Dialog.dismiss, so the timer stops and the listener is
     * notified.
     */
    public void dismiss() {
        dialog.cancel();
    }


    private class PrizeContainerLayout extends LinearLayout {

        public PrizeContainerLayout(Context context) {
            super(context);
        }

        public PrizeContainerLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PrizeContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // Any configuration change, such as a rotation, closes the dialog before normal
            // handling continues.
            dialog.cancel();
            super.onConfigurationChanged(newConfig);
        }
    }
}
