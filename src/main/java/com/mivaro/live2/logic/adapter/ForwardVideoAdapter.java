/*
 * Shows a list of video entries as rows with a cover image, an optional duration badge and a
 * title, and opens a video detail link when a row is tapped. The constructor keeps the caller's
 * list by reference, so getItemCount and every bind read that same list. Each bind loads the cover
 * and formats the duration from seconds through formatDuration. It then installs a click listener
 * that first reports a click statistic built from the activity's LiveDetailViewModel and then
 * opens the deep link.
 */
package com.mivaro.live2.logic.adapter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.ForwardVideoEntity;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.ArrayList;
import java.util.List;

public class ForwardVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<ForwardVideoEntity> videos = new ArrayList<>();

    /**
     * The passed list replaces the empty default as is, so later changes to it show up only after
     * the caller notifies the adapter.
     */
    public ForwardVideoAdapter(Context context ,List<ForwardVideoEntity> data){
        this.context = context;
        videos = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForwardVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.live_forward_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ForwardVideoViewHolder) {
            ForwardVideoViewHolder viewHolder = (ForwardVideoViewHolder)holder;
            // Glide is asked to load only while the context is still alive, because Glide rejects
            // requests for a destroyed activity.
            if (ActivityUtils.isAlive(context)) {
                com.bumptech.glide.Glide.with(context).load(videos.get(position).sloturl).asBitmap().placeholder(R.drawable.bg_rotation_channel_item).into(viewHolder.cover);
            }

            // An empty duration hides the badge. Otherwise the text is parsed as whole seconds and
            // formatted, and the badge is made visible again because a recycled row may have
            // hidden it.
            if (TextUtils.isEmpty(videos.get(position).duration)){
                viewHolder.duration.setVisibility(View.GONE);
            }else {
                String duration = formatDuration(SafeNumberParser.parseInt(videos.get(position).duration));
                viewHolder.duration.setText(duration);
                viewHolder.duration.setVisibility(View.VISIBLE);
            }

            viewHolder.desc.setText(videos.get(position).title);
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistic needs the context to be a FragmentActivity holding a
                    // LiveDetailViewModel. Any failure here is swallowed, so the tap still
                    // navigates below.
                    try {
                        LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
                        LiveDetailEntity liveDetailEntity = liveDetailViewModel.getLiveDetailEntity();
                        StatisticTracker.trackClickVideo("", LiveDetailUtils.getLiveStatusDesc(liveDetailEntity), videos.get(position).channel_id + "" + LiveDetailUtils.getSectionKey(liveDetailEntity), context);
                    }catch (Exception e){

                    }
                    // The channel id becomes the vid of an in-app news detail link with content
                    // type 4.
                    PushJumpHelper.openWebViewIfValid("pptvsports://page/news/detail/?vid="+videos.get(position).channel_id+"&contenttype=4", context, "innerlink", false);
                }
            });

        }
    }

    /**
     * Pads each part to two digits and leaves out the hour part under an hour: 7 gives 00:07, 75
     * gives 01:15 and 3725 gives 01:02:05. Hours of 100 or more are printed as is.
     */
    private String formatDuration(int duration) {
        String durationString;
        if (duration < 60) {
            durationString = duration < 10 ? "00:0" + duration : "00:" + duration;

        } else if (duration < 3600) {
            int minute = duration / 60;
            int second = duration % 60;
            durationString = minute <= 9 ? "0" + minute + ":" : minute + ":";
            durationString = second <= 9 ? durationString + "0" + second : durationString + second;
        } else {
            int hour = duration / 3600;
            int minute = duration % 3600 / 60;
            int second = duration % 3600 % 60;
            durationString = hour <= 9 ? "0" + hour + ":" : hour + ":";
            durationString = minute <= 9 ? durationString + "0" + minute + ":" : durationString + minute + ":";
            durationString = second <= 9 ? durationString + "0" + second : durationString + second;
        }
        return durationString;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ForwardVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover ;
        private TextView duration;
        private TextView desc;
        private LinearLayout root;

        public ForwardVideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView)itemView.findViewById(R.id.video_cover);
            duration = (TextView)itemView.findViewById(R.id.video_duration);
            desc =(TextView)itemView.findViewById(R.id.forward_desc);
            root = (LinearLayout)itemView.findViewById(R.id.root);
        }
    }
}
