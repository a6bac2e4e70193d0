/*
 * Shows a cash prize as a styled amount line, an "unpacked so far" line, a progress bar of
 * unpacked over total, and an optional link line that opens a page through PageRouter. The
 * constructor picks a portrait or landscape layout and the matching text sizes. buildCashText
 * reads those sizes later, so the views and sizes are in place before any setter runs.
 * setCashEntity is the entry point: it fills every part from one GiftRainCashEntity and a link.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainCashEntity;
import com.mivaro.sports.modulepublic.utils.PageRouter;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;

public class RedPocketPrizeCashView extends LinearLayout {
    private Context context;
    private GiftRainCashEntity cashEntity;
    private TextView valueView;
    private TextView achieveView;
    private ProgressBar progressBar;
    private TextView jumpDetailView;
    /**
     * Sizes in dp for the amount digits and for the unit character. initView sets them to 40/18 in
     * portrait and 32/14 in landscape, and buildCashText applies them as AbsoluteSizeSpan with dip
     * set to true.
     */
    private int valueTextSize = 0;
    private int unitTextSize = 0;
    private String jumpUrl = "";

    public RedPocketPrizeCashView(Context context, int orienation) {
        super(context);
        initView(context, orienation);
    }

    private void initView(Context context, int orientation) {
        this.context = context;
        int layout = R.layout.red_pocket_prize_cash;
        // Any orientation value other than Configuration.ORIENTATION_LANDSCAPE, including 0, falls
        // to the portrait layout and sizes.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            layout = R.layout.red_pocket_prize_landscape_cash;
            valueTextSize = 32;
            unitTextSize = 14;
        } else {
            valueTextSize = 40;
            unitTextSize = 18;
        }
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        LayoutInflater.from(this.context).inflate(layout, this, true);
        valueView = (TextView) findViewById(R.id.redbagrain_prize_cash_value);
        achieveView = (TextView) findViewById(R.id.redbagrain_prize_cash_achieve);
        valueView.setTypeface(TypefaceManager.getInstance().getTypeface(this.context));
        progressBar = findViewById(R.id.progress_bar);
        jumpDetailView = findViewById(R.id.jump_detail);
    }

    public void setCashValue(String value) {
        valueView.setText(buildCashText(value));
    }

    public void setCashAchieve(String achieve) {
        achieveView.setText("已拆" + achieve + "元");
    }

    /**
     * 构造金额
     */
    private SpannableStringBuilder buildCashText(String value) {
        // Spans are set before the prefix is inserted, and the insert shifts them right, so colour
        // and size stay on the number and unit only. Example: value "5" gives "5元" with the digit
        // span at [0,1) and the unit span at [1,2). After the 4-character prefix goes in, the same
        // spans sit at [4,5) and [5,6).
        SpannableStringBuilder builder = new SpannableStringBuilder(value + "元");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EB2F65")), 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(valueTextSize, true), 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold covers the number plus the unit. The two colours and two sizes split at the last
        // character, builder.length() - 1.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(unitTextSize, true), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, "现金: ");
        return builder;
    }


    public void setCashEntity(GiftRainCashEntity cashEntity, String jumpUrl ) {
        if (cashEntity != null) {
            this.cashEntity = cashEntity;
            this.jumpUrl = jumpUrl;
            setJumpUrl(this.jumpUrl);
            // The amount is shown as the raw string; the numeric parse for the bar happens
            // separately below.
            setCashValue(this.cashEntity.amount);
            setCashAchieve(this.cashEntity.unpackAmount);
            float amount = SafeNumberParser.parseFloat(this.cashEntity.amount);
            float unpackAmout = SafeNumberParser.parseFloat(this.cashEntity.unpackAmount);
            // A zero or negative total shows an empty bar instead of being used as a divisor.
            if (amount <= 0) {
                progressBar.setProgress(0);
            } else {
                // Share of the total already unpacked, scaled to 0 to 100 and truncated by the int
                // cast. For amount 8 and unpacked 3 it sets 37, from 37.5.
                progressBar.setProgress((int) (100F * (unpackAmout / amount)));
            }
        }
    }

    /**
     * 设置跳转链接
     */
    private void setJumpUrl(String jumpUrl) {
        // An empty or null link hides the link line entirely. Otherwise the prompt text is built
        // and the whole line becomes clickable.
        if (TextUtils.isEmpty(jumpUrl)) {
            jumpDetailView.setVisibility(GONE);
        } else {
            // The underline span is applied to the link words first. The leading sentence is then
            // inserted in front, which pushes the span so it covers only the link words.
            SpannableStringBuilder builder = new SpannableStringBuilder("查看奖励");
            builder.setSpan(new com.mivaro.live2.view.RichTextSpan.UnderlineSpan2(Color.parseColor("#EC3939")
                    , Color.parseColor("#EC3939"), 1, 1), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.insert(0, "您可以前往“我的-红包雨”中 ");
            jumpDetailView.setText(builder);
            jumpDetailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the jumpUrl parameter captured by this listener, as an inner link.
                    PageRouter.openUrl(jumpUrl, getContext(), "innerlink", false);
                }
            });
        }
    }

}
