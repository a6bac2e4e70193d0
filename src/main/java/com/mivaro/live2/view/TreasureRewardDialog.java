/*
 * Shows the details of one treasure-box reward in a full-screen dialog: its name, its image loaded
 * with Glide, a description chosen by reward type, and a link button when a link exists.
 * Everything is built and filled in the constructor, so the entity must be non-null. Tapping the
 * link reports the reward id and then opens the link. Taps on the inner group are swallowed, while
 * other taps outside it close the dialog.
 */
package com.mivaro.live2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.TreasureBoxRewardEntity;
import com.mivaro.live2.logic.chatroom.TaskActionListener;
import com.mivaro.push.handler.PushJumpHelper;

public class TreasureRewardDialog implements View.OnClickListener {
    private Context context;
    private TreasureBoxRewardEntity reward;
    private Dialog dialog;
    private TextView rewardContent;
    private TextView linkButton;
    private TextView descriptionText;
    private ImageView rewardImage;
    private TaskActionListener callback;

    /**
     * fillViews reads the entity's fields right away, so a null entity fails here.
     */
    public TreasureRewardDialog(Context context, TreasureBoxRewardEntity entity, TaskActionListener callback) {
        initViews(context, entity, callback);
    }

    private void initViews(Context context, TreasureBoxRewardEntity reward, TaskActionListener callback) {
        this.reward = reward;
        this.context = context;
        this.callback = callback;
        RewardContainerLayout containerLayout = new RewardContainerLayout(context);
        LayoutInflater.from(context).inflate(R.layout.treasur_reward_detail_layout, containerLayout, true);
        containerLayout.findViewById(R.id.close_ic).setOnClickListener(this);
        // Giving the inner group a listener makes taps inside the card land in onClick, where they
        // are ignored instead of falling through to the container.
        containerLayout.findViewById(R.id.root_group).setOnClickListener(this);
        // Taps on the container outside the card reach onClick and cancel the dialog.
        containerLayout.setOnClickListener(this);
        rewardContent = containerLayout.findViewById(R.id.reward_content);
        rewardImage = containerLayout.findViewById(R.id.reward_iv);
        descriptionText = containerLayout.findViewById(R.id.desciption_tv);
        linkButton = (TextView) containerLayout.findViewById(R.id.link_bt);
        linkButton.setOnClickListener(this);
        dialog = new Dialog(context, R.style.Treasure_rule_box) {
            @Override
            public void cancel() {
                super.cancel();
            }

            @Override
            public void onBackPressed() {
                cancel();
                super.onBackPressed();
            }

        };
        dialog.setContentView(containerLayout);

        WindowManager.LayoutParams wmLp = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        wmLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmLp);
        // Runs after the views are found and the content is set, so every field it writes is
        // already bound.
        fillViews();
    }

    private void fillViews() {
        rewardContent.setText(reward.rewardName);
        // The image load is skipped when the activity is no longer alive. A failed load shows the
        // grey placeholder.
        if (ActivityUtils.isActivityAlive(context)) {
            com.bumptech.glide.Glide.with(context).load(reward.rewardImg).error(R.drawable.placeholder_grey).into(rewardImage);
        }
        // Type "6" selects the backpack wording; every other type, including null, selects the
        // account wording.
        if (TextUtils.equals(reward.rewardType, "6")) {
            descriptionText.setText("奖品将放入账户，可在“我的道具-背包”中查看");
        } else {
            descriptionText.setText("奖品将放入账户，可在“我的账户”中查看");
        }
        // The button is only ever made visible here, so with no link it keeps the visibility set
        // in the layout.
        if (!TextUtils.isEmpty(reward.rewardLink)) {
            linkButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            dialog.dismiss();
        } else if (id == R.id.link_bt) {
            if (callback != null) {
                // The reward is reported before the link opens, and the dialog stays open behind
                // the opened page.
                callback.reportReward(reward.rewardId);
            }
            PushJumpHelper.openWebViewIfValid(reward.rewardLink, context, "innerlink", false);
        } else if (id != R.id.root_group) {
            dialog.cancel();
        }
    }


    private class RewardContainerLayout extends RelativeLayout {

        public RewardContainerLayout(Context context) {
            super(context);
        }

        public RewardContainerLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public RewardContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // A configuration change closes the dialog before normal handling continues.
            dialog.cancel();
            super.onConfigurationChanged(newConfig);
        }
    }

    public void show() {
        dialog.show();
    }

}
