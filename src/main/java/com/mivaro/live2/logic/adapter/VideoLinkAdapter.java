/*
 * Shows video links as rows with a cover, a title and a corner label, and opens a link when its
 * row is tapped. On tap, videoSourceType chooses in-app handling ("3") or external handling ("5")
 * through PushJumpHelper.openWebViewIfValid; any other type opens nothing. Every tap, whether or
 * not it opens a link, ends with a full notifyDataSetChanged. The cover loads only while
 * ActivityUtils reports the context's activity alive and the bean has a cover address.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.push.handler.PushJumpHelper;

import java.util.List;

public class VideoLinkAdapter extends RecyclerView.Adapter<VideoLinkAdapter.VideoLinkHolder>
{
    private List<SectionInfoBean.VideoOutLink> videoLinks;
    private Context context;


    public VideoLinkAdapter(Context context , List<SectionInfoBean.VideoOutLink> videoLinks)
    {
        this.context = context;
        this.videoLinks = videoLinks;
    }


    public VideoLinkHolder inflateHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.match_recall_item_view,parent,false);
        VideoLinkHolder holder = new VideoLinkHolder(view);
        return holder;
    }

    public void bindVideoLink(VideoLinkHolder holder , final int pos)
    {
        // The final copy lets the click listener below read this row's link when tapped.
        final SectionInfoBean.VideoOutLink videoLink = videoLinks.get(pos);
        //控件初始化
        //root布局
        LinearLayout rootLayout = holder.itemLayout;
        rootLayout.setTag(videoLink);
        //时长设置
        TextView duration = holder.durationView;
        //默认不显示时长
        duration.setVisibility(View.GONE);
        //标题
        TextView title = holder.titleView;
        if(!TextUtils.isEmpty(videoLink.lineName)) title.setText(videoLink.lineName);
        //角标
        ImageView flag = holder.flagView;
        //封面
        ImageView coverView = holder.coverView;
        //进行封面图片赋值
        if(ActivityUtils.isActivityAlive(context) && !TextUtils.isEmpty(videoLink.coverImg))
        {
            // Glide crops the cover to fill the view without a fade and shows the grey placeholder
            // if loading fails.
            Glide.with(context)
              .load(videoLink.coverImg)
              .asBitmap()
              .dontAnimate()
              .centerCrop()
              .error(R.drawable.placeholder_grey)
              .into(coverView);
        }

        //整个item的点击监听
        rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both a link address and a source type are required before any page is opened.
                if(!TextUtils.isEmpty(videoLink.linkAddress) && !TextUtils.isEmpty(videoLink.videoSourceType))
                {
                    if("3".equals(videoLink.videoSourceType))  //应用内链接 3
                    {
                        PushJumpHelper.openWebViewIfValid(videoLink.linkAddress,context,
                                "innerlink",false);
                    }
                    else if("5".equals(videoLink.videoSourceType))  //外链 5
                    {
                        PushJumpHelper.openWebViewIfValid(videoLink.linkAddress,context,
                                "outlink",false);
                    }
                }

                // Runs on every tap, so all rows rebind even when no link was opened.
                notifyDataSetChanged();
            }
        });
        //角标的显示
        if(!TextUtils.isEmpty(videoLink.liveType)) showLiveTypeIcon(videoLink.liveType,flag);
    }

    //根据视频类型显示相应的角标
    private void showLiveTypeIcon(String liveType,ImageView flag)
    {
        // "3" shows the collection label and "4" the other label; any other type leaves the flag
        // image unchanged.
        switch (liveType)
        {
            case "3":  //合集 3
                flag.setImageResource(R.drawable.label_collection);
                break;
            case "4":
                flag.setImageResource(R.drawable.label_allame);
                break;
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns the size of the list passed to the constructor.
        return videoLinks.size();
    }

    public class VideoLinkHolder extends RecyclerView.ViewHolder
    {
        //时长
        public TextView durationView;
        //root布局
        public LinearLayout itemLayout;
        public ImageView coverView;
        public ImageView flagView;
        public TextView titleView;

        /**
         * Looks up the row's views once per inflation for reuse by bindVideoLink.
         */
        public VideoLinkHolder(View view)
        {
            super(view);
            itemLayout = (LinearLayout)view.findViewById(R.id.parent_ll);
            titleView = (TextView)view.findViewById(R.id.match_recall_item_tv);
            coverView = (ImageView)view.findViewById(R.id.match_recall_item_img);
            flagView = (ImageView)view.findViewById(R.id.match_recall_flag_img);
            durationView = (TextView)view.findViewById(R.id.videoDuration);
        }
    }

    @Override
    public void onBindViewHolder(VideoLinkHolder holder , int position)
    {
        bindVideoLink(holder , position);
    }

    @Override
    public VideoLinkHolder onCreateViewHolder(ViewGroup parent , int viewType)
    {
        return  inflateHolder(parent , viewType);
    }


}
