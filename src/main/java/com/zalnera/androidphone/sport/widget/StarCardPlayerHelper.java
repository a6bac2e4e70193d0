/*
 * Shows one star card overlay inside the video player and hides it when the player switches
 * between full and normal screen. attatchTo stores the player and registers the status listener
 * that does the hiding, and detachFrom removes that listener. showStarCard places the card in the
 * player only after attatchTo has run.
 */
package com.zalnera.androidphone.sport.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.mivaro.sports.modulepublic.bean.StarCardInfoEntity;
import com.mivaro.sports.modulepublic.widget.SmallCardView;

public class StarCardPlayerHelper implements PlayerAttachable {
    private SmallCardView starCardView;
    private SNVideoPlayerView playerView;
    private SNPlayerStatusListener playerListener;
    private Context context;

    public StarCardPlayerHelper(Context context) {
        this.context = context;
    }

    @Override
    public void attatchTo(SNVideoPlayerView v) {
        this.playerView = v;
        // The listener is kept in a field so detachFrom can remove the same instance.
        this.playerView.addPlayerStatusListener(playerListener = new SNPlayerStatusListener() {
            @Override
            public void onVideoViewConfigurationChanged(boolean isFull) {
                super.onVideoViewConfigurationChanged(isFull);
                if (starCardView != null){
                    starCardView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void detachFrom(SNVideoPlayerView v) {
        v.removePlayerStatusListener(playerListener);
        playerListener = null;
    }

    /**
     * 展示球星卡
     */
    public void showStarCard(StarCardInfoEntity cardInfo) {
        // 只支持显示一个
        if (starCardView == null || starCardView.getParent() == null) {
            // A new card is built only when none exists or the previous one has no parent, so a
            // card still in the player is reused. Without an attached player, the new card is
            // never added, and the next call builds another.
            starCardView = new SmallCardView(context);
            if (playerView != null) {
                // 添加到播放器中
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtils.dp2px(28.0F);
                params.topMargin = DensityUtils.dp2px(92.0F);
                playerView.addView(starCardView, params);
            }
        }
        if (starCardView != null) {
            starCardView.setVisibility(View.VISIBLE);
            // cardInfo and its mainCardInfo must be non-null; the card id is passed as a string,
            // and the card is made non-clickable.
            starCardView.showCard(null, cardInfo.mainCardInfo.mainCardId + "");
            starCardView.setClickable(false);
        }

    }
}
