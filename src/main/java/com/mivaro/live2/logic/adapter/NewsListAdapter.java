/*
 * Builds a list that can start with a strip of forward videos, followed by news rows. When
 * forwardVideos is non-empty, position 0 is one row holding a nested horizontal RecyclerView fed
 * by ForwardVideoAdapter, and each news row sits one position after its newsList index; otherwise
 * news starts at 0. getItemCount, getItemViewType and the position shift in onBindViewHolder all
 * test the same non-empty condition, so they must change together. News rows show cover, title,
 * duration, comment count and relative time, and a click opens the entry's link and sends a click
 * statistic.
 */
package com.mivaro.live2.logic.adapter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.ForwardVideoEntity;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.result.NewsEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final int VIEW_TYPE_FORWARD_VIDEO = 1;
    private static final int VIEW_TYPE_NEWS= 2;
    private List<ForwardVideoEntity> forwardVideos;
    private List<NewsEntity> newsList;

    /**
     * The new ArrayLists are overwritten by the caller's references, so the adapter reads the
     * caller's lists directly and either may be null. Counting and typing both treat null as
     * empty.
     */
    public NewsListAdapter(Context context, List<ForwardVideoEntity> forwardVideos, List<NewsEntity> newsEntities) {
        this.forwardVideos = new ArrayList<>();
        this.newsList = new ArrayList<>();
        this.context = context;
        this.forwardVideos = forwardVideos;
        this.newsList = newsEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Any code other than VIEW_TYPE_FORWARD_VIDEO gets a news holder.
         if (viewType == VIEW_TYPE_FORWARD_VIDEO){
             ForwardVideoViewHolder forwardVideoViewHolder = new ForwardVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.live_forward_video_layout,parent,false));
             return forwardVideoViewHolder;
         }else{
             NewsViewHolder newsViewHolder = new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_news_item_old,parent,false));
             return newsViewHolder;
         }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForwardVideoViewHolder){
            ForwardVideoViewHolder forwardVideoViewHolder = (ForwardVideoViewHolder) holder;
            // Each bind of the strip builds a new horizontal layout manager and a new
            // ForwardVideoAdapter over the current forwardVideos, so rebinding this row picks up
            // changes to that list.
            forwardVideoViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ForwardVideoAdapter forwardVideoAdapter = new ForwardVideoAdapter(context,forwardVideos);
            forwardVideoViewHolder.recyclerView.setAdapter(forwardVideoAdapter);
        }else {
            // This undoes the strip's slot. With 3 forward videos and 5 news items the count is 6,
            // and adapter position 1 reads newsList index 0.
            if (forwardVideos != null && forwardVideos.size() >= 1) {
                position -= 1;
            }
            final NewsEntity news = newsList.get(position);
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            if (!"".equals(news.newsType)  && !"".equals(news.newsType)  ){
                newsViewHolder.videoRoot.setVisibility(View.VISIBLE);
                // vedioDuration is parsed to an int and formatted as a count of seconds.
                newsViewHolder.durationText.setText(formatDuration(SafeNumberParser.parseInt(news.vedioDuration)));
            }else {
                newsViewHolder.videoRoot.setVisibility(View.GONE);
            }
            if ("".equals(news.newsType)   ){
                newsViewHolder.tujiIcon.setVisibility(View.VISIBLE);
            }else{
                newsViewHolder.tujiIcon.setVisibility(View.GONE);
            }
            newsViewHolder.titleText.setText(news.newsTitle);
            // 评论数量
            if (!TextUtils.isEmpty(news.commentNum) && !"".equals(news.commentNum)){
                int commentNumber = SafeNumberParser.parseInt(news.commentNum);
                String commentNum = "";
                // For counts from 10000 up, the text is built from commentNumber / 10000 and the
                // next thousands digit; for example, 12345 gives 1 and 2. The else branch below
                // shows the raw commentNum string.
                if (commentNumber >= 10000){
                    commentNum = commentNumber / 10000 + "" + commentNumber % 10000 / 1000 + "";
                }
                newsViewHolder.commentNumText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(commentNum)){
                    newsViewHolder.commentNumText.setText(news.commentNum + "");
                }else{
                    newsViewHolder.commentNumText.setText(commentNum);
                }
            }else{
                newsViewHolder.commentNumText.setVisibility(View.GONE);
            }
            // When isActivityValid reports false, no load is started, and the cover keeps what the
            // recycled view last showed.
            if (ActivityUtils.isActivityValid(context)) {
                Glide.with(context)
                        .load(news.cover)
                        .placeholder(R.drawable.bg_rotation_channel_item)
                        .into(newsViewHolder.coverImage);
            }
            try {
                // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss into epoch
                // milliseconds for formatRelativeDate. Any failure, including a null Date, is
                // caught and printed, and the time text is then left unchanged.
                Date     d = DateUtils.parseDate(news.createTime, "yyyy-MM-dd HH:mm:ss");
                long sd = d.getTime();
                newsViewHolder.timeText.setText(TimeUtils.formatRelativeDate(sd));
            }catch (Exception e){
                e.printStackTrace();
            }
            newsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The web jump and the statistic below are independent, so an entry with a
                    // jumpUrl still sends its statistic.
                    if (!TextUtils.isEmpty(news.jumpUrl)) {
                        PushJumpHelper.openWebViewIfValid(news.jumpUrl, context, "innerlink", false);
                    }
                    // Both branches send the same statistic and differ only in the id, newsId or
                    // vedioId, joined to the section key. Each casts context to FragmentActivity
                    // to reach LiveDetailViewModel and swallows any exception, including a failed
                    // cast, so a failed statistic does not abort the click.
                    if ("".equals(news.newsType)) {
                        try{
                            LiveDetailViewModel mViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
                            LiveDetailEntity liveDetailEntity = mViewModel.getLiveDetailEntity();
                            StatisticTracker.trackClickVideo("", LiveDetailUtils.getLiveStatusDesc(liveDetailEntity), news.newsId+ "" + LiveDetailUtils.getSectionKey(liveDetailEntity), context);
                        }catch (Exception e){}
                    }else {
                        //视频直播埋点
                        try{
                            LiveDetailViewModel mViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
                            LiveDetailEntity liveDetailEntity = mViewModel.getLiveDetailEntity();
                            StatisticTracker.trackClickVideo("", LiveDetailUtils.getLiveStatusDesc(liveDetailEntity), news.vedioId+ "" + LiveDetailUtils.getSectionKey(liveDetailEntity), context);
                        }catch (Exception e){}
                    }
                }
            });
        }
    }

    /**
     * Turns seconds into a string from its parts. Under 60 it uses only the seconds, under 3600
     * minutes then seconds, and otherwise hours, minutes then seconds. For example, 3725 splits
     * into hour 1, minute 2 (125 / 60) and second 5.
     */
    private String formatDuration(int duration){
        String durationStr = "";
        if (duration < 60) {
            durationStr = duration < 10 ? "" + duration : "" + duration;
        } else if (duration < 60 * 60) {
            int minute = duration / 60;
            int second = duration % 60;
            durationStr = minute <= 9 ? "" + minute + "" : minute + "";
            durationStr = second <= 9 ? durationStr + "" + second : durationStr + second;
        } else {
            int hour = duration / 60 / 60;
            int minute = duration % 3600 / 60;
            int second = duration % 3600 % 60;
            durationStr += hour <= 9 ? "" + hour + "" : hour + "";
            durationStr += minute <= 9 ? "" + minute + "" : minute + "";
            durationStr += second <= 9 ? "" + second : second + "";
        }
        return durationStr;
    }




    @Override
    public int getItemCount() {
        // The whole strip counts as a single row, however many videos it holds.
        int forwardVideoCount = 0;
        if (forwardVideos == null || forwardVideos.size() == 0){
            forwardVideoCount = 0;
        }else {
            forwardVideoCount = 1;
        }
        int newsListCount = 0;
        if (newsList == null || newsList.size() == 0){
            newsListCount = 0;
        }else {
            newsListCount = newsList.size();
        }
        return forwardVideoCount + newsListCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the strip, and only while forwardVideos has entries.
        return position == 0 && forwardVideos != null && forwardVideos.size() > 0 ? VIEW_TYPE_FORWARD_VIDEO : VIEW_TYPE_NEWS;
    }



    /**
     * Holds the views of one news row, found once per holder; rootLayout is the click target wired
     * in onBindViewHolder.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private RelativeLayout videoRoot;
        private TextView durationText;
        private TextView titleText;
        private TextView timeText;
        private TextView tujiIcon;
        private TextView commentNumText;
        private LinearLayout rootLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.newsCovers);
            this.videoRoot = itemView.findViewById(R.id.video_root);
            this.durationText = itemView.findViewById(R.id.video_duration);
            this.titleText = (TextView) itemView.findViewById(R.id.news_title);
            this.timeText = (TextView) itemView.findViewById(R.id.news_time);
            this.tujiIcon = itemView.findViewById(R.id.tuji_icon);
            this.commentNumText = itemView.findViewById(R.id.news_comment_num);
            this.rootLayout = itemView.findViewById(R.id.news_root);
        }
    }


    /**
     * Holds the nested RecyclerView that shows the forward videos horizontally.
     */
    public static class ForwardVideoViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public ForwardVideoViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }



}
