/*
 * Shows one reward slot, its name and image, on the unselected background, and reports the slot's
 * reward id for matching against a draw result.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.TreasureBoxRewardEntity;

public class TreasureLuckyPanHorizontalItemView extends RelativeLayout {
    private ImageView rewardImage;
    private TextView rewardContent;
    private TreasureBoxRewardEntity rewardEntity;

    public TreasureLuckyPanHorizontalItemView(Context context) {
        this(context, null);
    }

    public TreasureLuckyPanHorizontalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreasureLuckyPanHorizontalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout and starts on the unselected background.
        LayoutInflater.from(context).inflate(R.layout.treasur_lucky_pan_horizontal_item_layout, this, true);
        setBackgroundResource(R.drawable.treasure_item_unselect_bg);
        rewardImage = (ImageView) findViewById(R.id.reward_iv);
        rewardContent = (TextView) findViewById(R.id.reward_content);
    }

    /**
     * A null entity still fills the slot from a new empty TreasureBoxRewardEntity, but
     * rewardEntity stays null, so getRewardId then returns null.
     */
    public void setEntity(TreasureBoxRewardEntity entity) {
        rewardEntity = entity;
        if (entity == null) {
            entity = new TreasureBoxRewardEntity();
        }
        rewardContent.setText(entity.rewardName);
        // Glide loads only while the context's activity is valid; a failed load shows
        // placeholder_grey.
        if (ActivityUtils.isActivityValid(getContext())) {
            com.bumptech.glide.Glide.with(getContext()).load(entity.rewardImg).error(R.drawable.placeholder_grey).into(rewardImage);
        }
    }

    public String getRewardId() {
        return rewardEntity == null ? null : rewardEntity.rewardId;
    }
}
