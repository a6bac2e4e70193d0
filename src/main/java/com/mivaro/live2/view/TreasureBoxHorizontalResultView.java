/*
 * A reward detail overlay for the treasure-box panel. setEntity fills in the reward name, an image
 * loaded with Glide when the context is still valid, a description chosen by reward type, and a
 * link button shown only when the reward has a link. A click on the link opens it in-app and
 * reports the reward id to the listener given to setTreasureLister; a click on close hides the
 * view. A link click reads both the entity and the listener, so setEntity and setTreasureLister
 * must have run before it.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.TreasureBoxRewardEntity;
import com.mivaro.live2.logic.chatroom.TaskActionListener;
import com.mivaro.push.handler.PushJumpHelper;

public class TreasureBoxHorizontalResultView extends LinearLayout implements View.OnClickListener {
    private TextView rewardContent;
    private ImageView rewardIcon;
    private Button closeButton;
    private Context context;
    private TextView linkButton;
    private TextView descriptionText;
    private TreasureBoxRewardEntity rewardEntity;
    private TaskActionListener treasureListener;

    /**
     * Each constructor inflates the same layout through initView, so the view works whether it is
     * built in code or from XML.
     */
    public TreasureBoxHorizontalResultView(Context context) {
        super(context);
        initView(context);
    }

    public TreasureBoxHorizontalResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TreasureBoxHorizontalResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTreasureLister(TaskActionListener listener) {
        this.treasureListener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.treasur_horizontal_reward_detail_layout, this);
        rewardContent = findViewById(R.id.reward_content);
        rewardIcon = findViewById(R.id.reward_iv);
        descriptionText = findViewById(R.id.desciption_tv);
        linkButton = findViewById(R.id.link_bt);
        // Both buttons share this view's onClick, which tells them apart by id.
        linkButton.setOnClickListener(this);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);


    }

    /**
     * The entity must not be null. It is stored for later link clicks, and each call replaces all
     * the shown fields.
     */
    public void setEntity(TreasureBoxRewardEntity rewardEntity) {
        this.rewardEntity = rewardEntity;
        rewardContent.setText(rewardEntity.rewardName);
        // Skips the image load when the context is no longer valid; a failed load shows the grey
        // placeholder.
        if (ActivityUtils.isContextValid(context)) {
            com.bumptech.glide.Glide.with(context).load(rewardEntity.rewardImg).error(R.drawable.placeholder_grey).into(rewardIcon);
        }

        // Reward type "6" chooses the first description; every other type, including null, chooses
        // the second.
        if (TextUtils.equals(rewardEntity.rewardType, "6")) {
            descriptionText.setText("奖品将放入账户，可在“我的道具-背包”中查看");
        } else {
            descriptionText.setText("奖品将放入账户，可在“我的账户”中查看");
        }

        if (!TextUtils.isEmpty(rewardEntity.rewardLink)) {
            linkButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between rewards.
            linkButton.setVisibility(INVISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.link_bt) {
            // Opens the link in-app, then reports the reward id to the listener.
            PushJumpHelper.openWebViewIfValid(rewardEntity.rewardLink, context, "innerlink", false);
            treasureListener.onRewardLinkClick(rewardEntity.rewardId);
        } else if (id == R.id.btn_close) {
            // Hiding keeps the filled data; the next setLuckRequstView replaces it and shows the
            // view again.
            this.setVisibility(GONE);
        } else {
            this.setVisibility(GONE);
        }

    }
}
