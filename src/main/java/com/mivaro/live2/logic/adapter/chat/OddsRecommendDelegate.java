/*
 * Renders one expert recommendation (OddsScheme) for the live odds page. bindScheme fills the
 * expert avatar, name, the totalRate, currentReunion and solutionRefund labels, the sport icon,
 * the title, the deadline and a purchased-or-price block. It then wires taps on the avatar and on
 * the whole row to open expertUrl or solutionUrl in UniformWebViewActivity, started from the
 * owning Fragment. Each tap, and each bind as an exposure, sends a statistic tagged with a key
 * built once in the constructor and with matchID from the LiveDetailInfo.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.live2.detail.LiveOddsFragment;
import com.mivaro.live2.entity.result.LiveOddsRecomResult;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.videoplayer.util.ClickUtils;
import com.mivaro.videoplayer.util.LifecycleUtils;
import com.mivaro.view.webview.UniformWebViewActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class OddsRecommendDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<LiveOddsRecomResult.OddsScheme> {

    private Fragment fragment;
    private LiveOddsFragment.LiveDetailInfo detailInfo;
    /**
     * Built once from the live status name and sectionId joined by a hyphen; later changes to
     * detailInfo's liveStatus or sectionId do not change it.
     */
    final String key;

    public OddsRecommendDelegate(Fragment fragment, LiveOddsFragment.LiveDetailInfo detailInfo) {
        this.fragment = fragment;
        // Falling back to a new LiveDetailInfo keeps detailInfo non-null for building the key and
        // for the matchID lookups in the tracking code.
        if (detailInfo != null) {
            this.detailInfo = detailInfo;
        } else {
            this.detailInfo = new LiveOddsFragment.LiveDetailInfo();
        }
        key = "" + LiveDetailUtils.getLiveStatusName(this.detailInfo.liveStatus) + "-" + this.detailInfo.sectionId;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.live_detail_odds_recommendation_adapter_scheme;
    }

    @Override
    public boolean isForViewType(LiveOddsRecomResult.OddsScheme item, int position) {
        return matches(item, position);
    }

    public boolean matches(LiveOddsRecomResult.OddsScheme item, int position) {

        return true;
    }

    @Override
    public void convert(ViewHolder holder, LiveOddsRecomResult.OddsScheme oddsScheme, int position) {
        bindScheme(holder, oddsScheme, position);
    }

    public void bindScheme(ViewHolder holder, final LiveOddsRecomResult.OddsScheme scheme, int position) {

        // Avatar loading is skipped when the item view's context is no longer alive; the image is
        // loaded as a bitmap into the circular view.
        if (LifecycleUtils.isContextAlive(holder.itemView.getContext())) {
            CircleImageView playerIcon = (CircleImageView) holder.itemView.findViewById(R.id.iv_expert_photo);
            com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(scheme.expertLogo).asBitmap().
                    into(playerIcon);
        }

        if (TextUtils.isEmpty(scheme.expertName)) {
            holder.setText(R.id.tv_expert_name, "");
        } else {
            holder.setText(R.id.tv_expert_name, scheme.expertName);
        }

        // These three labels are hidden, rather than blanked, when their value is null or empty,
        // and they are shown again when a later item has a value.
        if (TextUtils.isEmpty(scheme.totalRate)) {
            holder.setVisible(R.id.tv_recent_prediction, false);
        } else {
            holder.setVisible(R.id.tv_recent_prediction, true);
            holder.setText(R.id.tv_recent_prediction, scheme.totalRate);
        }

        if (TextUtils.isEmpty(scheme.currentReunion)) {
            holder.setVisible(R.id.tv_consecutive_hit, false);
        } else {
            holder.setVisible(R.id.tv_consecutive_hit, true);
            holder.setText(R.id.tv_consecutive_hit, scheme.currentReunion);
        }

        if (TextUtils.isEmpty(scheme.solutionRefund)) {
            holder.setVisible(R.id.tv_refund, false);
        } else {
            holder.setVisible(R.id.tv_refund, true);
            holder.setText(R.id.tv_refund, scheme.solutionRefund);
        }

        if (TextUtils.isEmpty(scheme.expertDesc)) {
            holder.setText(R.id.tv_expert_desc, "");
        } else {
            holder.setText(R.id.tv_expert_desc, scheme.expertDesc);
        }

        // Only codes 0 and 1 set the sport icon; any other lotteryTypeId leaves the icon from the
        // last item bound to this view.
        if ("0".equals(scheme.lotteryTypeId)) {
            holder.setImageResource(R.id.iv_icon_ball, R.drawable.live_detail_odds_recom_icon_football);
        } else if ("1".equals(scheme.lotteryTypeId)) {
            holder.setImageResource(R.id.iv_icon_ball, R.drawable.live_detail_odds_recom_icon_basketball);
        }


        if (TextUtils.isEmpty(scheme.solutionTitle)) {
            holder.setText(R.id.tv_scheme_title, "");
        } else {
            holder.setText(R.id.tv_scheme_title, scheme.solutionTitle);
        }

        if (TextUtils.isEmpty(scheme.solutionEndtime)) {
            holder.setText(R.id.tv_purchase_deadline, "");
        } else {
            holder.setText(R.id.tv_purchase_deadline, "购买截止时间: " + scheme.solutionEndtime);
        }

        // Both branches set the same five views, so a reused row switches fully between the
        // purchased look (mark and detail arrow, no price) and the for-sale look (solutionPrice
        // and buy arrow).
        if (scheme.isOrdered) { // 已经购买
            holder.setVisible(R.id.iv_icon_purchased, true);
            holder.setVisible(R.id.tv_price, false);
            holder.setText(R.id.tv_text_coin_or_detail, "");
            holder.setTextColor(R.id.tv_text_coin_or_detail, Color.parseColor(""));
            holder.setImageResource(R.id.iv_purchase_or_detail_arrow, R.drawable.live_detail_odds_recom_detail_arrow);
        } else {
            holder.setVisible(R.id.iv_icon_purchased, false);
            holder.setVisible(R.id.tv_price, true);
            holder.setText(R.id.tv_price, scheme.solutionPrice);
            holder.setText(R.id.tv_text_coin_or_detail, "");
            holder.setTextColor(R.id.tv_text_coin_or_detail, Color.parseColor(""));
            holder.setImageResource(R.id.iv_purchase_or_detail_arrow, R.drawable.live_detail_odds_recom_buy_arrow);
        }

        if (!TextUtils.isEmpty(scheme.expertUrl)) {
            holder.setOnClickListener(R.id.iv_expert_photo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks for which ClickUtils.isFastClick returns true are dropped before any
                    // page opens or any statistic is sent.
                    if (!ClickUtils.isFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("", scheme.expertUrl);
                        UniformWebViewActivity.start4(fragment, bundle, 0);
                        // 统计 专家头像点击
                        String expertName = (scheme.expertName != null ? scheme.expertName : "");
                        Map<String, String> params = new HashMap<>();
                        params.put("matchID", detailInfo.matchId);
                        params.put("expertName", expertName);
                        StatisticTracker.trackPageClickWithParams(fragment.getContext(), "", key, params);
                    }
                }
            });
        } else {
            // Clearing the listener when expertUrl is empty stops a reused row from opening the
            // previous item's expert page.
            holder.setOnClickListener(R.id.iv_expert_photo, null);
        }
        if (!TextUtils.isEmpty(scheme.solutionUrl)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("", scheme.solutionUrl);
                        UniformWebViewActivity.start4(fragment, bundle, 0);
                        // 推荐条目点击
                        String solutionId = (scheme.solutionId != null ? scheme.solutionId : "");
                        Map<String, String> params = new HashMap<>();
                        params.put("matchID", detailInfo.matchId);
                        params.put("solutionId", solutionId);
                        StatisticTracker.trackPageClickWithParams(fragment.getContext(), "", key, params);
                    }
                }
            });
        } else {
            // The same clearing applies to the row itself when solutionUrl is empty.
            holder.itemView.setOnClickListener(null);
        }
        // 推荐条目曝光
        String solutionId = (scheme.solutionId != null ? scheme.solutionId : "");
        Map<String, String> params = new HashMap<>();
        params.put("matchID", detailInfo.matchId);
        params.put("solutionId", solutionId);
        StatisticTracker.trackPageExposureWithParams(fragment.getContext(), "", key, params);
    }

}
