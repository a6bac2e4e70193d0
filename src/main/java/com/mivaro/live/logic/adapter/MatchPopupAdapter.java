/*
 * Lists live sections in a popup, labels each one as live or by its start status, and nests a
 * horizontal CommentatorAdapter in each row. Live state is judged against ServerClock time. A type
 * "0" section is live once its parsed startTime has passed, and a type "1" section is live when
 * broadcast is "1". Tapping a row or any of its commentators runs the same check. Both live cases
 * record the same statistics event, and only a live type "0" section opens
 * VideoPlayerDetailActivity with its id.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.entity.LiveListResultEntity.LiveSection;
import com.mivaro.live.view.MatchPopupWindow;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import java.util.Date;
import java.util.List;

public class MatchPopupAdapter extends RecyclerView.Adapter<MatchPopupAdapter.MatchViewHolder> {
    private List<LiveSection> liveSections;
    private Context context;


    public MatchPopupAdapter(Context context, List<LiveSection> matchList) {
        this.context = context;
        this.liveSections = matchList;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final MatchViewHolder holder, final int position) {
        bindMatchItem(holder, position);
    }

    public MatchViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.match_popup_item, parent, false);
        MatchViewHolder holder = new MatchViewHolder(view);
        return holder;
    }

    public void bindMatchItem(final MatchViewHolder holder, final int position) {
        LiveListResultEntity.LiveSection liveSection = liveSections.get(position);
        // Server time is read once per bind and captured by both click listeners, so a tap
        // compares startTime with the time of the last bind, not the time of the tap.
        long currentTime = ServerClock.getInstance().getServerTime();
        Date nowTime = new Date(currentTime);
        Date beginDate = DateUtils.parseDate(liveSection.startTime, "yyyy-MM-dd HH:mm:ss");
        // startTime must parse as yyyy-MM-dd HH:mm:ss. A type "1" section ignores the clock and
        // relies only on its broadcast flag.
        if (liveSection.type.equals("0") && nowTime.getTime() > beginDate.getTime()) {
            holder.beginTime.setVisibility(View.GONE);
            holder.livingLabel.setVisibility(View.VISIBLE);
        } else if (liveSection.type.equals("1") && liveSection.broadcast != null && liveSection.broadcast.equals("1")) {
            holder.beginTime.setVisibility(View.GONE);
            holder.livingLabel.setVisibility(View.VISIBLE);
        } else {
            holder.beginTime.setVisibility(View.VISIBLE);
            if (liveSection.type.equals("0")) {
                // A scheduled type "0" section shows its start hour and minute, formatted by
                // MatchPopupWindow.formatTime, followed by a suffix. Any other type gets a fixed
                // not-started text.
                holder.beginTime.setText(MatchPopupWindow.formatTime(beginDate.getHours(), beginDate.getMinutes()) + " 开播");
            } else {
                holder.beginTime.setText("未开播");
            }
            holder.livingLabel.setVisibility(View.GONE);
        }

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section is looked up again by the bound position when the tap happens.
                LiveSection liveSection = liveSections.get(position);
                if (liveSection.type.equals("1") && "1".equals(liveSection.broadcast)){
                    StatisticTracker.trackEvent("20000039", "直播模块-直播列表页-热门-热门列表", context);
                }else if(liveSection.type.equals("0") &&
                        DateUtils.parseDate(liveSection.startTime, "yyyy-MM-dd HH:mm:ss").getTime() <= currentTime){//正在直播
                    StatisticTracker.trackEvent("20000039", "直播模块-直播列表页-热门-热门列表", context);
                    String id = liveSection.id;
                    VideoPlayerDetailActivity.startPlayer(context, true, id, "", "", 0L, "");
                }
            }
        });
        // A new CommentatorAdapter and layout manager are built on every bind. A row without
        // commentators gets a null adapter, so a recycled holder does not show another row's
        // commentators.
        if (liveSections.get(position).commentatorList != null && liveSections.get(position).commentatorList.size() > 0) {
            CommentatorAdapter commentatorAdapter = new CommentatorAdapter(context, liveSections.get(position).commentatorList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.commentatorList.setLayoutManager(layoutManager);
            holder.commentatorList.setAdapter(commentatorAdapter);
            holder.commentatorList.setFocusableInTouchMode(false);
            // The nested item views handle their own clicks instead of passing them to the row, so
            // commentator taps repeat the row's click logic here.
            commentatorAdapter.setOnCommentatorClickListener(new CommentatorAdapter.OnCommentatorClickListener() {
                @Override
                public void onCommentatorClick() {
                    LiveSection liveSection = liveSections.get(position);
                    if (liveSection.type.equals("1") && "1".equals(liveSection.broadcast)){
                        StatisticTracker.trackEvent("20000039", "直播模块-直播列表页-热门-热门列表", context);
                    }else if(liveSection.type.equals("0") &&
                        DateUtils.parseDate(liveSection.startTime, "yyyy-MM-dd HH:mm:ss").getTime() <= currentTime){//正在直播
                        StatisticTracker.trackEvent("20000039", "直播模块-直播列表页-热门-热门列表", context);
                        String id = liveSection.id;
                        VideoPlayerDetailActivity.startPlayer(context, true, id, "", "", 0L, "");
                    }
                }
            });
        } else {
            holder.commentatorList.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return liveSections.size();
    }

    class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView commentatorList;
        TextView beginTime;
        TextView livingLabel;
        LinearLayout rootLayout;
        RelativeLayout itemRoot;

        public MatchViewHolder(View itemView) {
            super(itemView);
            commentatorList = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
            beginTime = (TextView) itemView.findViewById(R.id.begin_time);
            livingLabel = (TextView) itemView.findViewById(R.id.living);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.macth_item_root);
            itemRoot = (RelativeLayout)itemView.findViewById(R.id.item_root);
        }
    }
}
