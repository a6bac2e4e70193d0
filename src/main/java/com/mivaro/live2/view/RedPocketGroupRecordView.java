/*
 * Vertical card listing what a red-pocket group paid out: a title and a hint built in code,
 * followed by one row per cash entry or per reward entry. setCashList appends share rows that
 * carry the current action listener, and setRewardList appends ticket rows; each also sets its own
 * title and hint. The listener must be set before setCashList, because it is handed to rows only
 * when they are created. Detaching drops every child and the listener.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainCashEntity;
import com.mivaro.live2.entity.GiftRainRewardEntity;
import com.mivaro.live2.logic.chatroom.PropDialogListener;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.List;

/**
 * 红包组对应的领取记录 view
 */
public class RedPocketGroupRecordView extends LinearLayout {

    private TextView titleText, hintText;
    private List<GiftRainCashEntity> cashList;
    private List<GiftRainRewardEntity> rewardList;
    /**
     * Given to each cash row at creation; cleared on detach.
     */
    private PropDialogListener actionListener;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once.
     */
    public RedPocketGroupRecordView(Context context) {
        this(context, null);
    }

    public RedPocketGroupRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPocketGroupRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Title and hint are children too, so they are removed here along with the rows, and
        // initView does not add them again.
        removeAllViews();
        actionListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Title and hint are added first so that rows appended later sit below them; the bottom
     * padding is 15dp.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.red_pocket_group_bg);
        setPadding(0, 0, 0, DensityUtils.dpToPx(15.0F));
        titleText = new TextView(getContext());
        titleText.setTextSize(17);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText("· 本场获得现金 ·");
        titleText.setTextColor(Color.parseColor(""));
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the width with its own
        // height.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
        params1.topMargin = DensityUtils.dpToPx(10.0F);
        params1.bottomMargin = DensityUtils.dpToPx(10.0F);
        addView(titleText, params1);
        hintText = new TextView(getContext());
        hintText.setTextSize(12);
        hintText.setGravity(Gravity.CENTER);
        hintText.setText("邀请好友帮您拆红包，100%得现金");
        hintText.setTextColor(Color.parseColor(""));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
        params2.bottomMargin = DensityUtils.dpToPx(10.0F);
        addView(hintText, params2);
    }

    /**
     * A null or empty list is ignored, leaving the current text and rows; otherwise rows are
     * appended after existing children, so two calls show both lists.
     */
    public void setCashList(List<GiftRainCashEntity> cashList) {
        if (!CollectionUtils.isCollectionEmpty(cashList)) {
            this.cashList = cashList;
            titleText.setText("· 本场获得现金 ·");
            hintText.setText("邀请好友帮您拆红包，100%得现金");
            for (GiftRainCashEntity entity : cashList) {
                RedPocketPrizeCashShareView shareView = new RedPocketPrizeCashShareView(getContext());
                // Cash rows get 15dp side margins and no bottom margin.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
                params2.leftMargin = DensityUtils.dpToPx(15.0F);
                params2.rightMargin = DensityUtils.dpToPx(15.0F);
                shareView.setActionListener(actionListener);
                shareView.setCashEntity(entity);
                addView(shareView, params2);
            }
        }
    }

    /**
     * Same append rule as setCashList, with prize wording in the title and hint.
     */
    public void setRewardList(List<GiftRainRewardEntity> rewardList) {
        if (!CollectionUtils.isCollectionEmpty(rewardList)) {
            this.rewardList = rewardList;
            titleText.setText("· 本场获得奖品 ·");
            hintText.setText("奖品可在我的钱包中查询");
            for (GiftRainRewardEntity entity : rewardList) {
                RedPocketPrizeTicketView ticketView = new RedPocketPrizeTicketView(getContext(), 1);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
                params2.leftMargin = DensityUtils.dpToPx(15.0F);
                params2.rightMargin = DensityUtils.dpToPx(15.0F);
                // Unlike cash rows, ticket rows add a 10dp gap below each.
                params2.bottomMargin = DensityUtils.dpToPx(10.0F);
                ticketView.setRainRewardEntity(entity);
                addView(ticketView, params2);
            }
        }
    }

    /**
     * Affects only cash rows created after this call.
     */
    public void setActionListener(PropDialogListener listener) {
        this.actionListener = listener;
    }
}
