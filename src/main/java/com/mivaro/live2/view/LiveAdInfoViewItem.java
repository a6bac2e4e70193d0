/*
 * List item that shows one ad image in the live room list and opens the ad when tapped. It holds
 * the image URL, the ad entity and two strings used only for click statistics. The list's host
 * calls getLayoutId and getViewHolder to create rows, and onBindViewHolder to load the image with
 * Glide and attach the click handler.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.AdDetailEntity;
import com.mivaro.live2.utils.AdUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

/**
 * 直播间广告条目
 */
public class LiveAdInfoViewItem extends BaseItem {
    private String imageUrl;

    private String mLiveStatusDes = "";
    private String mLiveIds = "";

    public LiveAdInfoViewItem(String imageUrl, AdDetailEntity detailEntity, String liveStatusDes, String liveIds) {
        this.imageUrl = imageUrl;
        this.detailEntity = detailEntity;
        mLiveStatusDes = liveStatusDes;
        mLiveIds = liveIds;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ad_item_view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder viewHolder = (AdViewHolder) holder;
            // The holder's context is cast to AppCompatActivity, so this item must be shown inside
            // one; any other context makes the cast throw.
            final FragmentActivity activity = (AppCompatActivity) viewHolder.context;
            if (activity != null) {
                // Glide loads the image only while the activity is valid, but the click listener
                // is attached in either case.
                if (ActivityUtils.isActivityValid(activity)) {
                    Glide.with(activity).load(imageUrl).into(viewHolder.imageView);
                }
                //点击广告
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the ad first, then records the click with the stored live status
                        // and ids, passing an empty string as the tracker's first argument.
                        AdUtils.onAdClick(activity, detailEntity);

                        //广告点击统计
                        StatisticTracker.trackClickVideo("", mLiveStatusDes,
                                mLiveIds, activity);
                    }
                });
            }
        }
    }

    /**
     * Ad data handed to AdUtils.onAdClick. Only the constructor sets it.
     */
    private AdDetailEntity detailEntity;

    /**
     * Looks up the views of one ad row once, so binding does not search for them again.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        Context context;
        RelativeLayout adContainer;

        AdViewHolder(View view) {
            super(view);
            context = view.getContext();
            imageView = (ImageView) view.findViewById(R.id.iv_ad_image);
            adContainer = (RelativeLayout) view.findViewById(R.id.ll_ad_view);
        }
    }
}
