/*
 * Data bubble for a best-player statistic. It inflates its own layout and assigns the content
 * panel at construction, so the base class can measure it and wire the tap. setData picks the
 * entry flagged for popup and stores its item code for clicks. It reports that code through the
 * callback, then shows the matching team logo, the player name with the item name, and the value.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.modle.PlayersTop;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LiveDataBubbleBestPlayerView extends LiveDataBubbleBaseView {

    private ImageView ivTeamLogo;
    private TextView tvTeamPlayer;
    private TextView tvEventValue;

    public LiveDataBubbleBestPlayerView(Context context) {
        this(context, null);
    }

    public LiveDataBubbleBestPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public LiveDataBubbleBestPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected long setShowAnimationTime() {
        return 0;
    }

    protected long setHideAnimationTime() {
        return 0;
    }

    @Override
    protected void show(ViewGroup rootView) {

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_data_bubble_goal_type, this, true);
        // Assigned before attachment so the base class can measure the panel and attach its click
        // handler.
        mPopContentLayout = findViewById(R.id.ll_pop_content);
        ivTeamLogo = (ImageView) findViewById(R.id.iv_team_logo);
        tvTeamPlayer = (TextView) findViewById(R.id.tv_team_player);
        tvEventValue = (TextView) findViewById(R.id.tv_event_value_);
    }

    public void setData(MatchActionEntity matchActionEntity, showCallBack callBack) {
        String teamLogo = "";
        PlayersTop.BestPlayerItem currentInfo = null;
        PlayersTop.BestPlayer currentPlayer = null;
        // The first entry whose home or guest side has popShowFlag "1" wins; home is checked
        // before guest. With no flagged entry, the callback is not called and the views keep their
        // previous content.
        for (PlayersTop.BestPlayer player : matchActionEntity.playersTop.list) {
            if ("1".equals(player.home.popShowFlag)) {
                currentInfo = player.home;
                teamLogo = matchActionEntity.baseinfo.home.teamLogo;
                currentPlayer = player;
                mItemCode = player.itemCode;
                callBack.onShow(player.itemCode);
                break;
            } else if ("1".equals(player.guest.popShowFlag)) {
                currentInfo = player.guest;
                currentPlayer = player;
                teamLogo = matchActionEntity.baseinfo.guest.teamLogo;
                mItemCode = player.itemCode;
                callBack.onShow(player.itemCode);
                break;
            }
        }

        if (currentInfo != null && currentPlayer != null) {
            // The logo loads only while ActivityUtils reports the context's activity as valid; the
            // text fields are set either way.
            if (ActivityUtils.isActivityValid(getContext()) ) {
                Glide.with(getContext())
                        .load(teamLogo)
                        .placeholder(R.drawable.ic_scene_ic_team_default)
                        .error(R.drawable.ic_scene_ic_team_default)
                        .bitmapTransform(new RoundedCornersTransformation(getContext(), 4, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivTeamLogo);
            }
            // Player name and item name are joined with two spaces.
            String textPlayer = currentInfo.name + "  " + currentPlayer.itemName;
            tvTeamPlayer.setText(textPlayer);
            tvEventValue.setText(currentInfo.value);
            tvEventValue.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));

        }
    }


}
