/*
 * Renders one cash red pocket in one of three states chosen by giftStatus: "0" shows the unpacked
 * share with a progress bar and a countdown, "1" shows it as received, and any other value shows
 * it as expired. The invite button asks the PropDialogListener to share the pocket, first
 * reporting it through onPropSent. The amount text reuses one shared builder and shared span
 * objects. When the view leaves its window, it cancels its timer and drops its listener.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainCashEntity;
import com.mivaro.live2.logic.chatroom.PropDialogListener;
import com.mivaro.sports.modulepublic.utils.TimeUtils;

public class RedPocketPrizeCashShareView extends LinearLayout {
    private LinearLayout frontBg;
    private RelativeLayout backBg;
    private TextView receiveValue;
    private TextView cashValue;
    private TextView remainValue;
    private TextView receivedTitle;
    private TextView receivedContent;
    private TextView inviteIcon;
    private ImageView statusIcon;
    private ProgressBar progressBar;
    private GiftRainCashEntity cashEntity;
    private CountDownTimer countDownTimer;
    private PropDialogListener actionListener;

    /**
     * A single builder is cleared and refilled by each buildAmountText call, so every call returns
     * this same instance.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * These span objects are shared across calls and re-applied to the builder each time.
     */
    ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#FF909090"));
    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(12.0F));

    public RedPocketPrizeCashShareView(Context context) {
        this(context, null);
    }

    public RedPocketPrizeCashShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPocketPrizeCashShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.red_pocket_prize_cash_share_view, this, true);
        frontBg = (LinearLayout) findViewById(R.id.front_bg);
        backBg = (RelativeLayout) findViewById(R.id.back_bg);
        cashValue = (TextView) findViewById(R.id.cash_value);
        receiveValue = (TextView) findViewById(R.id.receive_value);
        remainValue = (TextView) findViewById(R.id.remain_value);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        inviteIcon = (TextView) findViewById(R.id.invite_icon);
        statusIcon = (ImageView) findViewById(R.id.status_ic);
        receivedTitle = (TextView) findViewById(R.id.received_title);
        receivedContent = (TextView) findViewById(R.id.received_content);
        cashValue.setTypeface(FontManager.getInstance().getTypeface(getContext()));
        // Acts only when a pocket with a share URL is set and a listener exists; onPropSent is
        // called before onPropShow.
        inviteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cashEntity != null && !TextUtils.isEmpty(cashEntity.shareUrl)
                        && actionListener != null) {
                    actionListener.onPropSent(cashEntity.giftId);
                    actionListener.onPropShow(inviteIcon, cashEntity.shareUrl, cashEntity.userGiftId, null, cashEntity.giftId);
                }
            }
        });
    }

    /**
     * Null inputs become "". For amount "5.2" and unit "元" it yields "5.2元": the gray 12 sp spans
     * are set over the unit first, and the amount inserted at 0 stays outside their exclusive
     * start.
     */
    private SpannableStringBuilder buildAmountText(String amount, String unit) {
        if (unit == null) {
            unit = "";
        }
        if (amount == null) {
            amount = "";
        }
        builder.clear();
        builder.append(unit);
        builder.setSpan(grayColorSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, amount);
        return builder;
    }

    private SpannableStringBuilder buildRemainText(long time) {
        // The time arrives in milliseconds and is formatted in seconds. Only that part is white,
        // placed between "剩余" and "过期".
        SpannableStringBuilder builder = new SpannableStringBuilder(TimeUtils.formatHms(time / 1000));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, "剩余").append("过期");
        return builder;
    }

    public void setCashEntity(GiftRainCashEntity cashEntity) {
        // A null entity is ignored and leaves the view as it was.
        if (cashEntity == null) {
            return;
        }
        this.cashEntity = cashEntity;
        if (TextUtils.equals("0", cashEntity.giftStatus)) {
            showUnpacking(cashEntity);
        } else if (TextUtils.equals("1", cashEntity.giftStatus)) {
            showReceived(cashEntity);
        } else {
            showExpired(cashEntity);
        }
    }

    private void showExpired(GiftRainCashEntity cashEntity) {
        // Replacing a null unit with "" keeps string concatenation below from printing "null";
        // this changes the caller's entity.
        if (cashEntity.unit == null) {
            cashEntity.unit = "";
        }
        inviteIcon.setVisibility(GONE);
        frontBg.setBackgroundResource(R.drawable.pocket_prize_gray_front);
        backBg.setBackgroundResource(R.drawable.pocket_prize_gray_back);
        cashValue.setTextColor(0xff909090);
        receiveValue.setTextColor(0xb2ffffff);
        remainValue.setTextColor(0xb2ffffff);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.red_pocket_progress_bar_gray_drawable));
        cashValue.setText(buildAmountText(cashEntity.amount, cashEntity.unit));
        receiveValue.setText("已拆" + cashEntity.unpackAmount + cashEntity.unit);
        float amount = SafeNumberParser.parseFloat(cashEntity.amount);
        float unpackAmount = SafeNumberParser.parseFloat(cashEntity.unpackAmount);
        // A zero, negative or unparsable total sets progress to 0 instead of dividing by it; for
        // example, amount 10 with 2.5 unpacked gives 25.
        if (amount <= 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress((int) ((unpackAmount / amount) * 100));
        }
        statusIcon.setImageResource(R.drawable.cash_out_date_ic);
        statusIcon.setVisibility(VISIBLE);
        remainValue.setText("未在规定时间内拆完");
        remainValue.setVisibility(VISIBLE);
    }


    private void showUnpacking(GiftRainCashEntity cashEntity) {
        if (cashEntity.unit == null) {
            cashEntity.unit = "";
        }
        cashValue.setText(buildAmountText(cashEntity.amount, cashEntity.unit));
        receiveValue.setText("已拆" + cashEntity.unpackAmount + cashEntity.unit);
        float amount = SafeNumberParser.parseFloat(cashEntity.amount);
        float unpackAmount = SafeNumberParser.parseFloat(cashEntity.unpackAmount);
        if (amount <= 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress((int) ((unpackAmount / amount) * 100));
        }
        // leftTime is in seconds and is turned into milliseconds in an int, so values above
        // 2147483 seconds overflow. A timer starts only for more than one second; leftTime "1"
        // gives exactly 1000 and hides the line instead.
        int time = SafeNumberParser.parseInt(cashEntity.leftTime) * 1000;
        if (time > 1000) {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    remainValue.setText(buildRemainText(l));
                }

                @Override
                public void onFinish() {
                    remainValue.setVisibility(GONE);
                }
            };
            countDownTimer.start();
        } else {
            remainValue.setVisibility(GONE);
        }
    }

    private void showReceived(GiftRainCashEntity cashEntity) {
        if (cashEntity == null) {
            return;
        }
        this.cashEntity = cashEntity;
        if (this.cashEntity.unit == null) {
            this.cashEntity.unit = "";
        }
        cashValue.setText(buildAmountText(cashEntity.amount, cashEntity.unit));
        // The received state hides progress, the amounts, the countdown and the invite button, and
        // shows the received title and text in their place.
        progressBar.setVisibility(GONE);
        receiveValue.setVisibility(GONE);
        remainValue.setVisibility(GONE);
        receivedTitle.setVisibility(VISIBLE);
        receivedContent.setVisibility(VISIBLE);
        inviteIcon.setVisibility(GONE);
        statusIcon.setImageResource(R.drawable.cash_received_ic);
        statusIcon.setVisibility(VISIBLE);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is cleared on detach, so a view that is added again needs setActionListener
        // before its invite button does anything.
        actionListener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setActionListener(PropDialogListener actionListener) {
        this.actionListener = actionListener;
    }
}
