/*
 * Scrolling list of a user's red-pocket grabs: a sponsor header, then one group view for cash
 * prizes and one for physical rewards, then a fixed footer line. showRecord rebuilds everything
 * below the header on each call. The action listener must be set before showRecord for the cash
 * group to get it, since it is handed over when that group is created.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainInfoEntity;
import com.mivaro.live2.entity.result.GiftRecordData;
import com.mivaro.live2.logic.chatroom.PropDialogListener;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

/**
 * 抢包记录view
 */
public class RedPocketRecordView extends ScrollView {
    private TextView contentView;
    private Context context;
    private LinearLayout container;
    private CircleImageView sponsorIcon ;
    private GiftRecordData recordData;
    private PropDialogListener actionListener;

    public RedPocketRecordView(Context context) {
        this(context, null);
    }

    public RedPocketRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPocketRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Stretches the content to fill the viewport, so a short list still fills the scroll area.
        setFillViewport(true);
        LayoutInflater.from(context).inflate(R.layout.falling_red_pocket_record_layout, this, true);
        container = findViewById(R.id.view_container);
        sponsorIcon = findViewById(R.id.sponsor_ic);
        contentView = findViewById(R.id.content_tv);
    }

    public void showRecord(GiftRecordData recordData, GiftRainInfoEntity rainInfoEntity) {
        this.recordData = recordData;
        // Removes children from the end until only the first two of view_container remain. This
        // drops the groups and footer an earlier call appended, so repeated calls do not stack
        // duplicates.
        while (container.getChildCount() > 2) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        // A null rainInfoEntity leaves the sponsor icon and text as they were.
        if (rainInfoEntity != null) {
            // An empty logo, or a context ActivityUtils reports as invalid, skips the load and
            // keeps whatever the icon shows now.
            if (!TextUtils.isEmpty(rainInfoEntity.sponsorLogo)
                    && ActivityUtils.isContextValid(context)) {
                com.bumptech.glide.Glide.with(context).load(rainInfoEntity.sponsorLogo).asBitmap()
                        .dontAnimate()
                        .placeholder(R.drawable.pp_default_icon)
                        .into(sponsorIcon);
            }

            if (rainInfoEntity.sponsorCopyBuilder != null) {
                contentView.setText(rainInfoEntity.sponsorCopyBuilder);
            }
        }

        // One LayoutParams instance is shared by both group views, giving each 12dp sides and a
        // 20dp top gap.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp2px(12), DensityUtils.dp2px( 20), DensityUtils.dp2px(12), 0);
        // recordData is dereferenced here without a null check, so callers must pass a non-null
        // GiftRecordData.
        if (!CollectionUtils.isCollectionEmpty(recordData.cashList)) {
            //现金奖励
            RedPocketGroupRecordView cashRecordView = new RedPocketGroupRecordView(getContext());
            // Only the cash group gets the action listener; the reward group is built without one.
            cashRecordView.setActionListener(actionListener);
            cashRecordView.setCashList(recordData.cashList);
            container.addView(cashRecordView, layoutParams);
        }

        if (!CollectionUtils.isCollectionEmpty(recordData.rewardList)) {
            //实物奖励
            RedPocketGroupRecordView rewardRecordView = new RedPocketGroupRecordView(getContext());
            rewardRecordView.setRewardList(recordData.rewardList);
            container.addView(rewardRecordView, layoutParams);
        }
        // The footer is appended on every call, even when both lists are empty, so it always ends
        // up last.
        addFooterText();
    }

    //添加底部文案
    private void addFooterText() {
        TextView footerView = new TextView(getContext());
        footerView.setText("微信关注公众号“示例订阅号”，每场红包雨提早知道");
        footerView.setTextSize(12);
        footerView.setTextColor(Color.parseColor("#99FFFFFF"));
        footerView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 15dp on the sides, 20dp above and 30dp below the footer.
        layoutParams.setMargins(DensityUtils.dp2px(15), DensityUtils.dp2px(20), DensityUtils.dp2px(15), DensityUtils.dp2px(30));
        container.addView(footerView, layoutParams);
    }

    /**
     * 列表项的事件监听
     */
    public void setActionListener(PropDialogListener actionListener) {
        this.actionListener = actionListener;
    }
}
