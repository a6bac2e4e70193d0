/*
 * Shows a non-cash reward: its value with unit, its name, its collect time and its picture, in a
 * portrait or landscape layout. initView binds the views once. setRainRewardEntity then fills them
 * from a GiftRainRewardEntity, building the styled value text and loading the picture with Glide
 * only while the context is still valid.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainRewardEntity;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;

public class RedPocketPrizeTicketView extends LinearLayout {
    private Context context;
    private TextView valueView;
    private TextView nameView;
    private TextView dateView;
    private ImageView iconView;

    private GiftRainRewardEntity rewardEntity;

    public RedPocketPrizeTicketView(Context context, int orientation) {
        super(context);
        initView(context, orientation);
    }

    private void initView(Context context, int orientation) {
        this.context = context;
        int layout = R.layout.red_pocket_prize_ticket;
        // Only Configuration.ORIENTATION_LANDSCAPE selects the landscape layout; any other value
        // uses the portrait one.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            layout = R.layout.red_pocket_prize_landscape_ticket;
        }
        LayoutInflater.from(this.context).inflate(layout, this, true);
        valueView = (TextView) findViewById(R.id.red_pocket_prize_ticket_value);
        valueView.setTypeface(TypefaceManager.getInstance().getTypeface(this.context));
        nameView = (TextView) findViewById(R.id.red_pocket_prize_ticket_name);
        dateView = (TextView) findViewById(R.id.red_pocket_prize_ticket_date);
        iconView = (ImageView) findViewById(R.id.red_pocket_prize_ticket_icon);
        // This runs after the TypefaceManager call above, so the FontManager typeface is the one
        // valueView keeps.
        valueView.setTypeface(FontManager.getInstance().getTypeface(getContext()));
    }

    /**
     * 构建数值格式化
     */
    private SpannableStringBuilder buildValueText(String value, String unit) {
        // Null or empty inputs become "", so the builder never receives null, and the spans cover
        // zero characters when value is empty.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        // Colour, bold and the 30dp size cover only the value characters. The unit is appended
        // after the exclusive-exclusive spans are set, so it does not pick them up. Example: value
        // "20" with unit "元" styles [0,2) and leaves the unit plain.
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EC3267")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(30, true), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(unit);
        return builder;
    }

    /**
     * 设置红包雨奖品对象
     */
    public void setRainRewardEntity(GiftRainRewardEntity rainRewardEntity) {
        // The entity is stored even when null. A null entity leaves the views showing whatever
        // they held before.
        this.rewardEntity = rainRewardEntity;
        if (rewardEntity != null) {
            valueView.setText(buildValueText(rewardEntity.parValue, rewardEntity.unit));
            nameView.setText(rewardEntity.rewardName);
            dateView.setText(rewardEntity.collectTime);

            // Skips the image load when ActivityUtils reports the context as no longer valid; the
            // placeholder shows while the bitmap loads.
            if (ActivityUtils.isContextValid(getContext())){
                com.bumptech.glide.Glide.with(getContext()).load(rewardEntity.rewardPicture)
                        .asBitmap()
                        .placeholder(R.drawable.red_pocket_prize_ticket)
                        .into(iconView);
            }

        }
    }
}
