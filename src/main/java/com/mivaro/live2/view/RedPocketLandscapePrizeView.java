/*
 * Shows the result of a reward request in landscape: a headline count, a scrolling list of cash
 * pockets or prize tickets, and a confirm button. setRecordData fills the list, and cash pockets
 * take precedence over other rewards. When the first cash pocket has a remaining time, it becomes
 * cashEntity and a countdown shows how long it stays valid. The confirm button either asks the
 * PropDialogListener to share that pocket or reports the event and closes the panel. The timer is
 * cancelled when the view leaves its window.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class RedPocketLandscapePrizeView extends LinearLayout implements View.OnClickListener {
    private ScrollView prizeScroll;
    private TextView prizeNum;
    private TextView validityText;
    private Button confirmButton;
    private Context context;
    private CountDownTimer countDownTimer;
    private LinearLayout prizeContainer;
    /**
     * Set only when the first cash entry carries a leftTime; its presence decides what the confirm
     * button does.
     */
    private GiftRainCashEntity cashEntity;
    private GiftRecordData recordData;
    private PropDialogListener listener;

    public RedPocketLandscapePrizeView(Context context) {
        super(context);
        initView(context);
    }

    public RedPocketLandscapePrizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedPocketLandscapePrizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaches the inflated layout directly under this view, so the findViewById lookups below
        // search its children.
        LayoutInflater.from(this.context).inflate(R.layout.red_pocket_landscape_prize_view, this, true);
        prizeNum = (TextView) findViewById(R.id.landscape_prize_num);
        prizeScroll = (ScrollView) findViewById(R.id.landscape_prize_scrollview);
        prizeContainer = (LinearLayout) findViewById(R.id.landscape_prize_view);
        validityText = (TextView) findViewById(R.id.landscape_prize_validity);
        confirmButton = (Button) findViewById(R.id.landscape_prize_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a timed cash pocket the button opens sharing for it, passing no dialog; otherwise
        // it sends a success event and then a dismiss. Nothing happens while no listener is set.
        if (v.getId() == R.id.landscape_prize_confirm) {
            if (listener != null) {
                if (cashEntity != null) {
                    listener.onPropShow(confirmButton, cashEntity.shareUrl, cashEntity.userGiftId, null, cashEntity.giftId);
                } else {
                    listener.onPropCountChanged(2);
                    listener.onDialogDismiss();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it no longer updates validityText once the view has been removed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * For ("3", "个现金红包") it yields "一共抢到了3个现金红包" with only "3" in yellow, since the span was set
     * before the prefix and suffix were added.
     */
    private SpannableStringBuilder buildPrizeText(String num, String desc) {
        SpannableStringBuilder builder = new SpannableStringBuilder(num);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEB00")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, "一共抢到了");
        builder.append(desc);
        return builder;
    }

    public void setRecordData(GiftRecordData data) {
        if (data == null) {
            return;
        }
        recordData = data;
        // Cash entries are shown when present; rewardList is used only when the cash list is
        // empty. If both are empty, the headline and button keep the layout's defaults.
        if (!CollectionUtils.isCollectionEmpty(data.cashList)) {
            for (GiftRainCashEntity cashEntity : data.cashList) {
                RedPocketPrizeCashView prizeCashView = new RedPocketPrizeCashView(getContext(), 2);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Each item gets a 22 dp margin on each side, converted to pixels.
                params.leftMargin = DensityUtils.dip2px(22.0F);
                params.rightMargin = DensityUtils.dip2px(22.0F);
                // Each cash item receives an empty second argument.
                prizeCashView.setCashEntity(cashEntity, "");
                prizeContainer.addView(prizeCashView, params);
            }
            prizeNum.setText(buildPrizeText(data.cashList.size() + "", "个现金红包"));
            confirmButton.setText("邀请好友帮我拆");
            // Only the first cash entry's leftTime is used. For example, "90" starts a 90000 ms
            // timer that ticks every second and shows formatHms of the remaining seconds.
            if (!TextUtils.isEmpty(data.cashList.get(0).leftTime)) {
                cashEntity = data.cashList.get(0);
                validityText.setVisibility(VISIBLE);
                countDownTimer = new CountDownTimer(SafeNumberParser.parseLong(data.cashList.get(0).leftTime) * 1000L, 1000L) {
                    @Override
                    public void onTick(long l) {
                        validityText.setText("剩余" + TimeUtils.formatHms(l / 1000L) + "过期");
                    }

                    @Override
                    public void onFinish() {
                        // The validity line is hidden once the time runs out.
                        validityText.setVisibility(GONE);
                    }
                };
                countDownTimer.start();
            }
        } else if (!CollectionUtils.isCollectionEmpty(data.rewardList)) {
            for (GiftRainRewardEntity rewardEntity : data.rewardList) {
                RedPocketPrizeTicketView prizeTicketView = new RedPocketPrizeTicketView(getContext(), 2);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtils.dip2px(22.0F);
                params.rightMargin = DensityUtils.dip2px(22.0F);
                prizeTicketView.setRainRewardEntity(rewardEntity);
                prizeContainer.addView(prizeTicketView, params);
            }
            prizeNum.setText(buildPrizeText(data.rewardList.size() + "", "个奖品"));
            confirmButton.setText("我知道了");
        }
    }

    public void setLanscapeListener(PropDialogListener listener) {
        this.listener = listener;
    }
}
