/*
 * Lists replay video sections and switches video on tap. Each row shows a title, a pay badge, the
 * duration with a play icon and an optional match label. channelId holds the currently playing
 * section: rows whose channel_id matches it are drawn highlighted. Tapping a different row stores
 * that row's channel_id and passes it to OnVideoSwitchListener.switchVideo. onCreateViewHolder
 * always inflates the text row layout, so onBindViewHolder goes through bindRecallItem, while
 * bindVodItem fills the cover-image holder by the same rules. setChannelId and setShowLabel only
 * change fields, so rows reflect them when next bound.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live.entity.RePlaySectionEntity;

import java.util.List;

public class ReplayVodAdapter extends RecyclerView.Adapter {

    private static final int TYPE_0 =0;
    private static final int TYPE_1 =1;
    private static final int TYPE_2 =2;
    private static final int TYPE_3 =3;

    private Context context;
    /**
     * Compared with each entity's channel_id to decide highlighting, and overwritten by the click
     * handlers.
     */
    private String channelId;//当前点击项channelId
    private List<RePlaySectionEntity> entities;
    private OnVideoSwitchListener listener;

    /**
     * When false, no match label is shown on any row bound afterwards.
     */
    private boolean showLabel = true;//是否展示标签，默认展示

    //是否显示比赛标签（精华、单场...）
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    /**
     * The starting channelId marks which row is highlighted before any tap. The listener may be
     * null, in which case taps only update channelId.
     */
    public ReplayVodAdapter(String channelId,Context context, List<RePlaySectionEntity> entities,OnVideoSwitchListener listener) {
        this.context = context;
        this.entities = entities;
        this.channelId = channelId;
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new ReplayItemViewHolder(LayoutInflater.from(context).inflate(
                R.layout.match_vod_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ReplayItemViewHolder){
            this.bindRecallItem((ReplayItemViewHolder)holder,position);
        }
    }

    private void bindRecallItem(final ReplayItemViewHolder holder, final int position) {

        final RePlaySectionEntity entity = entities.get(position);
        LinearLayout parentLayout = holder.parentLayout;
        parentLayout.setTag(entity);
        TextView titleTv = holder.titleView;
        ImageView vipImg = holder.vodIcon;
        ImageView flagImg = holder.flagView;
        TextView durationTv = holder.durationView;
        // The badge is hidden first so a recycled row loses any old one. Pay type 4 shows ic_pay,
        // pay type 2 shows ic_huiyuan, and any other type leaves the badge hidden.
        vipImg.setVisibility(View.GONE);
        if(entity.getPayField().getPayType()==4){
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(R.drawable.ic_pay);
        }else if(entity.getPayField().getPayType()==2){
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(R.drawable.ic_huiyuan);
        }

        titleTv.setText(entity.title);
        // The current section's title is red and bold. Other titles get dark grey and the default
        // typeface, which is reset here for recycled rows.
        if(TextUtils.equals(entity.channel_id,channelId)){
            titleTv.setTextColor(0xffe7423e);
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            titleTv.setTextColor(0xff202020);
            titleTv.setTypeface(Typeface.DEFAULT);
        }

        // A null duration leaves the duration view hidden. Otherwise the value is parsed and
        // passed to formatDuration, so "125" becomes 02:05.
        durationTv.setVisibility(View.GONE);
        if(null != entity.duration){
            durationTv.setText(formatDuration(SafeNumberParser.parseInt(entity.duration)));
            durationTv.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            // The play icon is only loaded when ActivityUtils reports the context's activity as
            // valid. Otherwise the drawable stays null and the duration shows without an icon.
            boolean activityValid = com.melbelix.photoPicker.utils.ActivityUtils.isActivityValid(context);
            if(TextUtils.equals(entity.channel_id,channelId)){
                if (activityValid) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_vod_play_selected);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                durationTv.setTextColor(0xffe7423e);
            }else{
                if (activityValid) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_vod_play_normal);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                durationTv.setTextColor(0xff202020);
            }
            durationTv.setCompoundDrawables(drawable, null, null, null);
        }

        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already current does nothing. Otherwise channelId is
                // updated before the callback, so any rebind caused by switchVideo already
                // highlights the tapped row.
                if(!TextUtils.equals(channelId,entity.channel_id)){
                    channelId=entity.channel_id;
                    if(null != listener){
                        listener.switchVideo(entity.channel_id);
                    }
                }
            }
        });
        String labels = entity.props;
        // props is a comma-separated list. The first token equal to "1", "4", "1053" or "9574"
        // sets flag to 0, 1, 2 or 3 and stops the scan, so "4,1" gives 1. A string of only commas
        // splits to an empty array and leaves flag at -1.
        String[] split = labels.split(",");
        int flag = -1;
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                if ("1".equals(split[i])) {
                    flag = 0;
                    break;
                }
                if ("4".equals(split[i])) {
                    flag = 1;
                    break;
                }
                if ("1053".equals(split[i])) {
                    flag = 2;
                    break;
                }
                if ("9574".equals(split[i])) {
                    flag = 3;
                    break;
                }
            }

            // 0: 全明星 ，1：精华，2：掌柜说   3：单场
        }

        // With labels on, hasRelIssue takes priority and shows label_last_match. Otherwise a found
        // flag picks its icon in setLabelIcon, and with neither the view stays hidden.
        flagImg.setVisibility(View.GONE);
        if (showLabel) {
            if(entity.hasRelIssue()){
                flagImg.setVisibility(View.VISIBLE);
                flagImg.setImageResource(R.drawable.label_last_match);
            }else if(flag>=0){
                flagImg.setVisibility(View.VISIBLE);
                setLabelIcon(flag, flagImg);
            }
        }
    }

    /**
     * Fills the cover-image row with the duration text, a title with its pay badge, the highlight
     * colour and the cover image. It uses the same click and label rules as bindRecallItem.
     */
    private void bindVodItem(final ReplayVodViewHolder holder, final int position) {

        final RePlaySectionEntity entity = entities.get(position);

        LinearLayout parentLayout = holder.parentLayout;
        parentLayout.setTag(entity);
        TextView titleTv = holder.titleView;
        ImageView coverIv = holder.itemImage;
        ImageView flagImg = holder.flagView;
        TextView durationTv = holder.durationView;
        if(null != entity.duration){
            durationTv.setText(formatDuration(SafeNumberParser.parseInt(entity.duration)));
        }
        // For pay types 4 and 2, the title gets a leading space covered by an ImageSpan, so the
        // badge image is drawn in place of that one character before the title text.
        if(entity.getPayField().getPayType()==4){
            ImageSpan span = new ImageSpan(context, R.drawable.paylabel);
            SpannableString spannableString = new SpannableString(" "  + entity.title);
            spannableString.setSpan(span, 0, 1, 0);
            titleTv.setText(spannableString);
        }else if(entity.getPayField().getPayType()==2){
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.viplabel);
            SpannableString spannableString = new SpannableString(" "  + entity.title);
            spannableString.setSpan(imageSpan, 0, " ".length(), 0);
            titleTv.setText(spannableString);
        }else{
            titleTv.setText(entity.title);
        }
        if(TextUtils.equals(entity.channel_id,channelId)){
            titleTv.setTextColor(0xff006ebb);
        }else{
            titleTv.setTextColor(0xff202020);
        }
        // Glide loads the cover as a centre-cropped bitmap without animation and falls back to
        // placeholder_grey on error. The load is skipped when the activity is not valid.
        if(ActivityUtils.isActivityValid(context)){
            com.bumptech.glide.Glide.with(context).load(entity.sloturl).asBitmap().dontAnimate()
                    .centerCrop().error(R.drawable.placeholder_grey)
                    .into(coverIv);
        }

        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.equals(channelId,entity.channel_id)){
                    channelId=entity.channel_id;
                    if(null != listener){
                        listener.switchVideo(entity.channel_id);
                    }
                }
            }
        });
        String labels = entity.props;
        String[] split = labels.split(",");
        int flag = -1;
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                if ("1".equals(split[i])) {
                    flag = 0;
                    break;
                }
                if ("4".equals(split[i])) {
                    flag = 1;
                    break;
                }
                if ("1053".equals(split[i])) {
                    flag = 2;
                    break;
                }
                if ("9574".equals(split[i])) {
                    flag = 3;
                    break;
                }
            }

            // 0: 全明星 ，1：精华，2：掌柜说   3：单场
        }

        flagImg.setVisibility(View.GONE);
        if (showLabel) {
            if(entity.hasRelIssue()){
                flagImg.setImageResource(R.drawable.label_last_match);
            }else if(flag>=0){
                flagImg.setVisibility(View.VISIBLE);
                setLabelIcon(flag, flagImg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    /*
        格式化时间  00:00
    */
    private String formatDuration(int duration) {
        // Formats seconds as mm:ss under one hour and as hh:mm:ss from one hour up, padding each
        // field below 10 with a zero. For example, 7 gives 00:07, 125 gives 02:05, 3725 gives
        // 01:02:05 and 36000 gives 10:00:00.
        String durationStr = "";
        if (duration < 60) {
            if (duration < 10)
                durationStr = "00:0" + duration;
            else
                durationStr = "00:" + duration;
        } else if (duration < 3600) {
            int min = duration / 60;
            int sec = duration % 60;
            String minStr;
            String secStr;
            if (min <= 9) {
                minStr = "0" + min + ":";
            } else {
                minStr = min + ":";
            }
            if (sec <= 9) {
                secStr = minStr + "0" + sec;
            } else {
                secStr = minStr + sec;
            }
            durationStr = secStr;
        } else {
            // For 3725, 3725 / 3600 gives 1 hour, and the remainder of 125 gives 2 minutes and 5
            // seconds.
            int hour = duration / 3600;
            int min = duration % 3600 / 60;
            int sec = duration % 3600 % 60;
            String hourStr;
            String minStr;
            String secStr;
            if (hour <= 9) {
                hourStr = "0" + hour + ":";
            } else {
                hourStr = hour + ":";
            }
            if (min <= 9) {
                minStr = hourStr + "0" + min + ":";
            } else {
                minStr = hourStr + min + ":";
            }
            if (sec <= 9) {
                secStr = minStr + "0" + sec;
            } else {
                secStr = minStr + sec;
            }
            durationStr = secStr;
        }
        return durationStr;
    }

    /**
     * Maps each flag from 0 to 3 to one label drawable; any other value leaves the image
     * unchanged.
     */
    private void setLabelIcon(int flag, ImageView img) {

        switch (flag) {
            case 0:
                img.setImageResource(R.drawable.label_allame);
                break;
            case 1:
                img.setImageResource(R.drawable.label_essence);
                break;
            case 2:
                img.setImageResource(R.drawable.label_tidbits);
                break;
            case 3:
                img.setImageResource(R.drawable.label_single_match);
                break;
        }
    }

    /**
     * Changes the highlighted section for rows bound afterwards, but does not refresh the list
     * itself.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /*
        刷新指定的items
    */
    private void notifyItemsChanged(int curPosition,int clickPosition) {
        // Refreshes only the two given positions rather than the whole list.
        notifyItemChanged(curPosition);
        notifyItemChanged(clickPosition);
    }

    /**
     * Holder for the text row layout built by onCreateViewHolder.
     */
    public class ReplayItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;//parent
        public TextView titleView;//title标题
        public ImageView flagView;//比赛标签icon
        public ImageView vodIcon;//vip标签
        public TextView durationView;//时长展示


        public ReplayItemViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_ll);
            titleView = itemView.findViewById(R.id.match_recall_item_tv);
            flagView = itemView.findViewById(R.id.match_recall_flag_img);
            vodIcon = itemView.findViewById(R.id.match_vod_icon_img);
            durationView = itemView.findViewById(R.id.videoDuration);
        }
    }

    /**
     * Holder for the row with a cover image, filled by bindVodItem.
     */
    public class ReplayVodViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;//parent
        public TextView titleView;//title标题
        public ImageView itemImage;//视频截图
        public ImageView flagView;//比赛标签icon
        public TextView durationView;//时长展示


        public ReplayVodViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_ll);
            titleView = itemView.findViewById(R.id.match_recall_item_tv);
            itemImage = itemView.findViewById(R.id.match_recall_item_img);
            flagView = itemView.findViewById(R.id.match_recall_flag_img);
            durationView = itemView.findViewById(R.id.videoDuration);
        }
    }

    /**
     * Receives the channel_id of a tapped row that differs from the current one.
     */
    public interface OnVideoSwitchListener {
        public void switchVideo(String channelId);
    }

}
