/*
 * Shows a player's header and per-match statistics in a full-width popup whose height the caller
 * chooses. The constructor inflates the layout, hands the entity's matchData to a
 * PlayerStatsAdapter on a vertical list, fills the header in bindData, then sets up the window.
 * Its container closes the popup on any configuration change. onClick handles close, player header
 * and share, and the last two reach only an optional PlayerPopListener.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayerStatEntity;
import com.mivaro.live2.logic.adapter.PlayerStatsAdapter;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

/**
 *  球员详情pop
 */

public class PlayerStatPop extends PopupWindow implements View.OnClickListener {

    /**
     * Pixel offset from DensityUtils.dip2px(117); once scrollY passes it, the title switches from
     * the caption to the player's name.
     */
    private int scrollThreshold = DensityUtils.dip2px(117.0F);
    private Context context;
    private PlayerPopContainer container;
    private TextView titleText;
    private NestedScrollView scrollView;
    private RelativeLayout playerLayout;
    private CircleImageView playerFaceImage;
    private TextView playerNameText;
    private ImageView nationImage;
    private TextView playerAgeText;
    private TextView playerTeamText;
    private TextView playerNumberText;
    private ImageView playerDetailImage;
    private RecyclerView statList;
    private LinearLayout shareLayout;

    private PlayerStatEntity statEntity;
    private PlayerPopListener listener;
    private int popHeight;


    /**
     * The entity and its data must be non-null, because initView reads statEntity.data.matchData
     * without a check. The container is built before initView adds the content to it, and
     * initPopWindow runs last with the filled container.
     */
    public PlayerStatPop(Context context, PlayerStatEntity entity, int popHeight) {
        this.context = context;
        this.popHeight = popHeight;
        container = new PlayerPopContainer(context);
        statEntity = entity;
        initView();
        initPopWindow();
    }


    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.player_stat_pop_layout, null);
        // The close button is needed only for its click listener, so it is kept as a local
        // variable.
        ImageView dismissImage = (ImageView) contentView.findViewById(R.id.dismiss_pop);
        titleText = (TextView) contentView.findViewById(R.id.tv_player_pop_title);
        dismissImage.setOnClickListener(this);
        scrollView = (NestedScrollView) contentView.findViewById(R.id.sv_player_info);
        playerFaceImage = (CircleImageView) contentView.findViewById(R.id.player_face);
        playerLayout = (RelativeLayout) contentView.findViewById(R.id.player_root);
        playerNameText = (TextView) contentView.findViewById(R.id.player_name);
        playerAgeText = (TextView) contentView.findViewById(R.id.player_age);
        nationImage = (ImageView) contentView.findViewById(R.id.nation_img);
        playerTeamText = (TextView) contentView.findViewById(R.id.player_team);
        playerNumberText = (TextView) contentView.findViewById(R.id.player_number);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.share);
        shareLayout.setOnClickListener(this);
        playerDetailImage = (ImageView) contentView.findViewById(R.id.player_detail);
        playerLayout.setOnClickListener(this);
        statList = (RecyclerView) contentView.findViewById(R.id.stat_rv);
        // The adapter is attached before bindData, so the match list fills even when baseData is
        // missing.
        statList.setLayoutManager(new LinearLayoutManager(context));
        PlayerStatsAdapter adapter = new PlayerStatsAdapter(context, statEntity.data.matchData);
        statList.setAdapter(adapter);
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindData();
    }


    private void bindData() {
        // Without baseData, the header fields and the title switch stay as the layout defines
        // them.
        if (statEntity.data.baseData != null) {
            final PlayerStatEntity.DataBean.BaseDataBean dataBaseData = statEntity.data.baseData;
            // Images are requested only while ActivityUtils reports the context's activity alive;
            // the avatar shows the default icon until its bitmap loads.
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context)
                    .load(dataBaseData.playerLogo)
                    .asBitmap()
                    .placeholder(R.drawable.user_default_icon)
                    .into(playerFaceImage);
                Glide.with(context)
                    .load(dataBaseData.countryLogo)
                    .asBitmap()
                    .into(nationImage);
            }

            playerNameText.setText(dataBaseData.playerName);
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Past the threshold the title shows the player's name; at or above it, the
                    // "球员数据" (player data) caption returns.
                    if (scrollY > scrollThreshold) {
                        titleText.setText(dataBaseData.playerName);
                    } else {
                        titleText.setText("球员数据");
                    }
                }
            });
            // Each header field is written only when non-empty, so age "27" becomes "27岁" and
            // number "10" becomes "10号". Empty fields keep their layout text, and no dividers are
            // hidden here.
            if(!TextUtils.isEmpty(dataBaseData.playerAge)) {
                playerAgeText.setText(dataBaseData.playerAge + "岁");
            }
            if(!TextUtils.isEmpty(dataBaseData.teamName)) {
                playerTeamText.setText(dataBaseData.teamName);
            }
            if(!TextUtils.isEmpty(dataBaseData.playerNum)) {
                playerNumberText.setText(dataBaseData.playerNum + "号");
            }

        }
    }

    private void initPopWindow() {
        setContentView(container);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(popHeight);
        setFocusable(true);
        // A background drawable, with focusable and outside-touchable, lets a tap outside the
        // popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_pop:
                dismiss();
                break;
            case R.id.player_root:
                if (listener != null) {
                    listener.onPlayerClick();
                }
                break;
            case R.id.share:
                // Share dismisses the popup before passing the entity on; with no listener the
                // click is ignored and the popup stays.
                if (listener != null) {
                    dismiss();
                    listener.onShare(statEntity);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(PlayerPopListener listener) {
        this.listener = listener;
    }

    public interface PlayerPopListener {
        void onPlayerClick();

        void onShare(PlayerStatEntity statEntity);

    }


    /**
     * Root view of the popup; it dismisses the popup on any configuration change before the normal
     * handling, because the height was fixed from popHeight at construction.
     */
    private class PlayerPopContainer extends LinearLayout {
        public PlayerPopContainer(Context context) {
            super(context);
        }

        public PlayerPopContainer(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PlayerPopContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            PlayerStatPop.this.dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }


}
