/*
 * Shows one reward slot of the lucky wheel. setEntity fills the label and image and keeps the
 * entity, and that kept entity is what openRewardDialog and getRewardId later read. The view
 * starts with the unselected background from initView.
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
import com.mivaro.live2.logic.chatroom.TaskActionListener;

/**
 * 幸运大转盘中的一个条目
 */
public class TreasureLuckyPanItemView extends RelativeLayout {

    private ImageView rewardImage;
    private TextView rewardText;
    /**
     * The value passed to setEntity, null included. When it is null, openRewardDialog does nothing
     * and getRewardId returns null, even though the view shows an empty entry.
     */
    private TreasureBoxRewardEntity entity;

    public TreasureLuckyPanItemView(Context context) {
        this(context, null);
    }

    public TreasureLuckyPanItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreasureLuckyPanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.treasur_lucky_pan_item_layout, this, true);
        setBackgroundResource(R.drawable.treasure_item_unselect_bg);
        rewardImage = (ImageView) findViewById(R.id.reward_iv);
        rewardText = (TextView) findViewById(R.id.reward_content);
    }

    public void setEntity(TreasureBoxRewardEntity entity) {
        // The field keeps the caller's value. Only the local variable is swapped for an empty
        // entity, so the text and image calls below always have an object to read.
        this.entity = entity;
        if (entity == null) {
            entity = new TreasureBoxRewardEntity();
        }
        rewardText.setText(entity.rewardName);
        // The image loads only while the context is alive; otherwise the old image stays but the
        // text is still updated.
        if (ActivityUtils.isContextAlive(getContext())) {
            com.bumptech.glide.Glide.with(getContext()).load(entity.rewardImg).error(R.drawable.placeholder_grey).into(rewardImage);
        }
    }

    public void openRewardDialog(TaskActionListener taskActionListener) {
        // A null listener still lets the dialog open, while a non-null one can block it through
        // canShowReward.
        if (entity != null && (taskActionListener == null || taskActionListener.canShowReward())) {
            new TreasureRewardDialog(getContext(), entity, taskActionListener).show();
        }
    }

    public String getRewardId() {
        return entity == null ? null : entity.rewardId;
    }
}
