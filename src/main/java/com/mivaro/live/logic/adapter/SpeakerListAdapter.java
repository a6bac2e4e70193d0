/*
 * Lists commentators as cards and highlights the one whose id matches selectedId. setCommentators
 * replaces the list contents and clears selectedIndex. While binding, bindSpeakerItem recomputes
 * selectedIndex from selectedId, gives the selected card its own size and background, and attaches
 * a click listener only to the other cards. A click stores that card's position and id and calls
 * notifyDataSetChanged, so every row rebinds and the highlight moves. getItemViewType always
 * returns 0, so onCreateViewHolder always builds a SpeakerViewHolder.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.mivaro.live.R;
import com.mivaro.live.entity.Commentatorable;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeakerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_SPEAKER = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned list: setCommentators copies entries into it instead of keeping the caller's list, and
     * getCommentators returns this same instance.
     */
    private List<Commentatorable> commentators = new ArrayList();
    /**
     * Position of the highlighted card, or -1 until a bind matches selectedId; bindSpeakerItem and
     * the click handler set it.
     */
    private int selectedIndex = -1;
    /**
     * Id of the chosen commentator; unlike selectedIndex it survives a list replacement and
     * decides which card is highlighted.
     */
    private String selectedId;

    private class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView onlineView;
        TextView titleView;

        CardViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.liveRoomTitle);
            this.onlineView = (TextView) itemView.findViewById(R.id.liveRoomOnlineNum);
            this.iconView = (ImageView) itemView.findViewById(android.R.id.icon);
        }
    }

    private class SpeakerViewHolder extends RecyclerView.ViewHolder {
        ImageView moneyIcon;
        TextView nameView;
        TextView timeView;
        ImageView vipBadge;

        SpeakerViewHolder(View itemView) {
            super(itemView);
            this.timeView = (TextView) itemView.findViewById(R.id.speeker_layout_time);
            this.nameView = (TextView) itemView.findViewById(R.id.speeker_layout_name);
            this.moneyIcon = (ImageView) itemView.findViewById(R.id.money_icon);
            this.vipBadge = (ImageView) itemView.findViewById(R.id.vip_watermark);
        }
    }

    public SpeakerListAdapter(Context context2, String id) {
        this.context = context2;
        this.inflater = LayoutInflater.from(this.context);
        this.selectedId = id;
    }

    /**
     * The list must be non-null, since addAll is called on it directly. Resetting selectedIndex
     * stops a position from the old list highlighting the wrong card; the first bind of the
     * matching row restores it. This method does not notify the adapter.
     */
    public void setCommentators(List<Commentatorable> list) {
        this.commentators.clear();
        this.commentators.addAll(list);
        this.selectedIndex = -1;
    }

    public List<Commentatorable> getCommentators() {
        return this.commentators;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, the only type onCreateViewHolder accepts; any other type would reach its
        // exception branch.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        switch (viewType) {
            case 0:
                View layout = this.inflater.inflate(R.layout.hot_speeker_info_layout, vg, false);
                SpeakerViewHolder speakerViewHolder = new SpeakerViewHolder(layout);
                return speakerViewHolder;
            default:
                throw new RuntimeException(getClass().getSimpleName() + "] unknown view type." + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof SpeakerViewHolder) {
            bindSpeakerItem((SpeakerViewHolder) vh, position);
        }
        // Tags every row view with its adapter position as an Integer.
        vh.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return this.commentators != null ? this.commentators.size() : 0;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    private void bindCardItem(CardViewHolder vh, Commentatorable commentator) {
        vh.titleView.setText(commentator.getCommentator());
        vh.onlineView.setText(this.context.getString(R.string.liveRoomOnlineNum, new Object[]{commentator.getViewer()}));
        // 隐藏观看人数
        vh.onlineView.setVisibility(View.INVISIBLE);
        if (ActivityUtils.isActivityAlive(this.context)) {
            com.bumptech.glide.Glide.with(this.context).load(commentator.getHeader()).asBitmap().into(vh.iconView);
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
        if (lp != null) {
            lp.rightMargin = DensityUtils.dp2px(8.0f);
        }
    }

    private void bindSpeakerItem(SpeakerViewHolder vh, final int position) {
        // 默认隐藏图标
        vh.moneyIcon.setVisibility(View.GONE);
        final Commentatorable commentator = this.commentators.get(position);
        vh.nameView.setText(this.commentators.get(position).getCommentator() + "解说");
        vh.timeView.setText(TimeUtils.formatHourMinuteText(this.commentators.get(position).getStartTime()));
        // Selection is recomputed from the id on each bind. This line only ever sets
        // selectedIndex; only setCommentators or a click changes it otherwise.
        if (commentator.getId().equals(this.selectedId)) {
            this.selectedIndex = position;
        }
        String icon = commentator.getIconField().getIcon();
        boolean isPay = commentator.isPay();
        if (!TextUtils.isEmpty(icon)) {
            // Looks up a configured entry for the commentator's icon key. Without an entry or URL,
            // IconConfigManager.applyIcon handles the view; otherwise Glide loads the URL and the
            // icon is shown, but this is skipped when the activity is no longer alive.
            LiveCommonConfig.DataBean.IconListBean iconListBean = IconConfigManager.getInstance().findIcon(icon, "30");
            if (iconListBean == null || TextUtils.isEmpty(iconListBean.getIconUrl())) {
                IconConfigManager.getInstance().applyIcon("30", icon, vh.moneyIcon);
            } else if (ActivityUtils.isActivityAlive(this.context)) {
                com.bumptech.glide.Glide.with(this.context).load(iconListBean.getIconUrl()).into(vh.moneyIcon);
                vh.moneyIcon.setVisibility(View.VISIBLE);
            }
        }
        vh.vipBadge.setVisibility(View.GONE);
        if (isPay) {
            vh.vipBadge.setVisibility(View.VISIBLE);
        }
        // The selected card is 130×70 dp with no top margin and the selected background; other
        // cards are 130×60 dp with 8 on every side. Margins are given in raw pixels, unlike the dp
        // sizes.
        if (this.selectedIndex == position) {
            LinearLayout.LayoutParams selectLp = new LinearLayout.LayoutParams(dpToPx(130.0f), dpToPx(70.0f));
            selectLp.setMargins(8, 0, 8, 8);
            vh.itemView.setLayoutParams(selectLp);
            vh.itemView.setBackgroundResource(R.drawable.bg_commentary_selected);
        } else {
            LinearLayout.LayoutParams selectLp2 = new LinearLayout.LayoutParams(dpToPx(130.0f), dpToPx(60.0f));
            selectLp2.setMargins(8, 8, 8, 8);
            vh.itemView.setLayoutParams(selectLp2);
            vh.itemView.setBackgroundResource(R.drawable.live_speeker_bg);
        }
        // Cards with an empty id, and the currently selected card, get no listener. The else
        // branch clears the listener so a recycled view cannot keep one from an earlier row.
        if (!TextUtils.isEmpty(commentator.getId()) && !commentator.getId().equals(this.selectedId)) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignored when ClickUtils.isFastClick returns true. Storing the id as well as
                    // the position keeps the highlight right after the full rebind triggered by
                    // notifyDataSetChanged.
                    if (!ClickUtils.isFastClick()) {
                        SpeakerListAdapter.this.selectedIndex = position;
                        SpeakerListAdapter.this.selectedId = commentator.getId();
                        SpeakerListAdapter.this.notifyDataSetChanged();
                        VideoModel video = new VideoModel();
                        video.sectionId = SpeakerListAdapter.this.selectedId;
                        video.isLive = true;
                    }
                }
            });
        } else {
            vh.itemView.setOnClickListener(null);
        }
    }

    /**
     * Rounds to the nearest pixel. Density 3.0 and 130 dp give 390 + 0.5, truncated to 390;
     * density 1.5 and 70 dp give 105.5, truncated to 105.
     */
    private int dpToPx(float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

}
