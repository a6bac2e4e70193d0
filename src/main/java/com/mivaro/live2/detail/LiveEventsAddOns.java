package com.mivaro.live2.detail;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.font.GlideImageLoader;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.logic.chatroom.CashBagPresenter;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.logic.chatroom.LiveEventPoller;
import com.mivaro.live2.logic.chatroom.TreasureTaskPresenter;
import com.mivaro.live2.logic.chatroom.TreasureTipsView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;

/**
 * The room's live events, as its detail switches them on: the events poll with the gift rain
 * (actData.giftRain), the cash red bag (actGiftData.actId) and the treasure box
 * (actData.treasureTask, opened from its tip, which the chat room shows). Their entries sit in the
 * room's icon column, shown in portrait.
 */
class LiveEventsAddOns {

    private final FragmentActivity activity;
    private final ViewGroup icons;
    private LiveEventPoller poller;
    private CashBagPresenter cashBag;
    private TreasureTaskPresenter treasureBox;
    private TreasureTipsView treasureTip;
    private final VideoPlayerScaleLayout scaleLayout;
    private boolean landscape;

    /** The scale window the player sits in takes the landscape rain page, the treasure panel and pushed guesses. */
    LiveEventsAddOns(FragmentActivity activity, ViewGroup icons, VideoPlayerScaleLayout scaleLayout) {
        this.activity = activity;
        this.icons = icons;
        this.scaleLayout = scaleLayout;
    }

    /** The chat room, when the detail has one, shows the treasure tip (showTreasureBox). */
    void setDetail(LiveDetailEntity detail, String sectionId, ChatRoomController chat) {
        release();
        LiveDetailEntity.ActData act = detail.actData;
        String matchId = detail.sectionInfo.sdspMatchId;
        boolean giftRain = act != null && act.giftRain != null && "1".equals(act.giftRain.showFlag);
        poller = new LiveEventPoller(activity, matchId, sectionId, giftRain, icons);
        poller.setScaleLayout(scaleLayout);
        poller.start();
        if (detail.actGiftData != null && !TextUtils.isEmpty(detail.actGiftData.actId)) {
            cashBag = new CashBagPresenter(activity, detail.actGiftData.actId, sectionId, icons);
        }
        if (act != null && act.treasureTask != null && "1".equals(act.treasureTask.showFlag)) {
            treasureBox = new TreasureTaskPresenter(activity, act.treasureTask.requestUrl, sectionId, matchId, detail.sectionInfo.title);
            final TreasureTipsView tips = new TreasureTipsView(activity);
            ImageView icon = new ImageView(activity);
            GlideImageLoader.loadUrlDefault(activity, icon, act.treasureTask.treasureInfo != null ? act.treasureTask.treasureInfo.icon : null,
                    R.drawable.treasure_task_yellow_bg);
            tips.addView(icon);
            TextView word = new TextView(activity); // the tip's word over its art (not clickable, so the tip gets the tap)
            word.setText("宝箱");
            word.setTextColor(0xFF333333);
            word.setGravity(Gravity.CENTER);
            tips.addView(word);
            tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    treasureBox.show(landscape ? scaleLayout : null);
                }
            });
            icons.addView(tips, DensityUtils.dip2px(48), DensityUtils.dip2px(48));
            treasureTip = tips;
            if (chat != null) {
                tips.setVisibility(View.GONE);
                chat.showTreasureBox(tips, act.treasureTask.treasureInfo);
            }
        }
    }

    /** In landscape the icon column hides; the cash icon and the treasure tip go onto the player's controls. */
    void onConfigurationChanged(Configuration config, VideoPlayerFragment player) {
        landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        icons.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (poller != null) {
            poller.changeOrientation(landscape ? 2 : 1);
        }
        VideoPlayerControllerNew controls = player != null ? player.getPlayerController() : null;
        if (cashBag != null && cashBag.getLandIcon() != null && controls != null) {
            if (landscape) {
                controls.setViewState(atLeft(cashBag.getLandIcon(), 56), -1);
            } else {
                controls.removeLayerView(cashBag.getLandIcon());
            }
        }
        if (treasureTip != null && controls != null) {
            if (landscape) {
                controls.addLayerView(atLeft(treasureTip, 112), -1);
            } else if (treasureTip.getParent() == controls) {
                controls.removeLayerView(treasureTip);
                icons.addView(treasureTip, DensityUtils.dip2px(48), DensityUtils.dip2px(48));
            }
        }
    }

    /** An entry on the player's controls, at their left, topDp down (below their bar, off its back button). */
    private static View atLeft(View entry, int topDp) {
        ViewGroup.MarginLayoutParams place = new ViewGroup.MarginLayoutParams(DensityUtils.dip2px(48), DensityUtils.dip2px(48));
        place.leftMargin = DensityUtils.dip2px(12);
        place.topMargin = DensityUtils.dip2px(topDp);
        entry.setLayoutParams(place);
        return entry;
    }

    void release() {
        icons.removeAllViews();
        if (poller != null) {
            poller.release();
        }
        if (cashBag != null) {
            cashBag.release();
        }
        if (treasureBox != null) {
            treasureBox.release();
        }
        if (treasureTip != null && treasureTip.getParent() instanceof ViewGroup) {
            ((ViewGroup) treasureTip.getParent()).removeView(treasureTip);
        }
        poller = null;
        cashBag = null;
        treasureBox = null;
        treasureTip = null;
    }
}
