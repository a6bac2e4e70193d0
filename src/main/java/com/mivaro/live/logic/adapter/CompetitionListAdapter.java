/*
 * Lists competitions grouped under category headers on a selection screen. It works from a mixed
 * list in which each element's class picks the row kind: a header item, a competition item, or a
 * NullBean for an empty-state row. Tapping a competition returns its id to the caller as an
 * activity result and finishes the host activity. The empty-state row is sized to the list's
 * measured height and the screen width. Its refresh button forwards to the RefreshListener set by
 * the caller.
 */
package com.mivaro.live.logic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.live.R;
import com.mivaro.live.entity.CompetitionListHeaderItem;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live.view.NoDataViewLive;
import com.mivaro.live2.entity.NullBean;
import com.mivaro.sports.modulepublic.timing.SportsApp;
import com.mivaro.videoplayer.util.ScreenUtils;

import java.util.List;

public class CompetitionListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder switch on.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM =1;
    private static final int TYPE_NO_DATA =2;
    private LayoutInflater inflater;

    /**
     * Kept only so its measured height can be read when sizing the empty-state row.
     */
    private RecyclerView recyclerView;
    private Activity activity;

    private CompetitionListAdapter.RefreshListener refreshListener;
    /**
     * Holds mixed element types; getItemCount treats a null list as empty.
     */
    private List<Object> items;
    public CompetitionListAdapter(Activity activity ,RecyclerView recyclerView,List<Object> items) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are simply positions, so a row's id changes whenever rows shift.
     */
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View convertView;
        switch (viewType){
            case TYPE_HEADER:
                convertView = inflater.inflate(R.layout.match_choose_head, parent, false);
                holder = new HeaderViewHolder(convertView);
                convertView.setTag(holder);
                break;
            case TYPE_ITEM:
                convertView = inflater.inflate(R.layout.match_choose_item, parent,false);
                holder = new CompetitionViewHolder(convertView);
                convertView.setTag(holder);
                break;
            case TYPE_NO_DATA:
                // The empty-state row is built in code rather than inflated from a layout.
                convertView = new NoDataViewLive(activity);
                holder = new NoDataViewHolder(convertView);
                convertView.setTag(holder);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_HEADER:
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                CompetitionListHeaderItem headerItem = (CompetitionListHeaderItem) getItem(position);
                viewHolder.title.setText(headerItem.cateName);
                // The first header has no divider above it; every later header shows one to
                // separate the groups.
                if(position == 0){
                    viewHolder.divider.setVisibility(View.GONE);
                }else{
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
                break;

            case TYPE_ITEM:
                final CompetitionListItem item = (CompetitionListItem) getItem(position);
                CompetitionViewHolder competitionHolder = (CompetitionViewHolder)holder;
                competitionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the chosen competitionId back through setResult with RESULT_OK
                        // under the extra key competitionId, then closes the activity, so the
                        // caller has to have started it for a result to receive it.
                        Intent intent = new Intent();
                        intent.putExtra("competitionId",item.competitionId);
                        activity.setResult(Activity.RESULT_OK,intent);
                        activity.finish();
                        if(SportsApp.currentActivity != null){
                        }
                    }
                });
                competitionHolder.competitionName.setText(item.competitionName);
                Glide.with(activity).load(item.competitionLogo).error(R.drawable.error_pic).into( competitionHolder.competitionIcon);
                // A blank showText clears the field, so a recycled row does not keep the previous
                // competition's text.
                if(!TextUtils.isEmpty(item.showText)){
                    competitionHolder.matchNum.setText(item.showText);
                }else{
                    competitionHolder.matchNum.setText("");
                }
                break;

            case TYPE_NO_DATA:
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                NoDataViewLive noDataView = noDataViewHolder.noDataView;
                // The refresh click is wired again on every bind; with no listener set, it does
                // nothing.
                noDataView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NO_DATA);
                noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
                noDataView.setTag(noDataViewHolder);
                sizeNoDataView(noDataViewHolder);
                break;
        }
    }

    /**
     * Picks the view type from the element's class, checking header, then item, then no-data. Null
     * or any other element falls through to the base class, which RecyclerView defines as 0, the
     * same value as TYPE_HEADER.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) != null) {
            if (getItem(position) instanceof CompetitionListHeaderItem) {
                return TYPE_HEADER;
            }
            if (getItem(position) instanceof CompetitionListItem) {
                return TYPE_ITEM;
            }
            if(getItem(position) instanceof NullBean){
                return TYPE_NO_DATA;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Makes the empty-state row fill the list. Its height is the RecyclerView's measured height,
     * which is 0 before the first measure pass, and its width is the full screen width rather than
     * the list's width.
     */
    private void sizeNoDataView(NoDataViewHolder holder) {
        int h = ViewCompat.getMeasuredHeightAndState(recyclerView);
        int w = ScreenUtils.getScreenWidth();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = h;
        params.width = w;

        holder.noDataView.setLayoutParams(params);
    }
    static class NoDataViewHolder extends RecyclerView.ViewHolder {
        NoDataViewLive noDataView;

        NoDataViewHolder(View itemView) {
            super(itemView);

            noDataView = (NoDataViewLive) itemView;

        }
    }
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View divider;
        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tv_competition_name);
            divider =  itemView.findViewById(R.id.view_divider);
        }
    }

    static class CompetitionViewHolder extends RecyclerView.ViewHolder {
        TextView competitionName;
        TextView matchNum;
        ImageView competitionIcon;
        CompetitionViewHolder(View itemView) {
            super(itemView);
            competitionName = (TextView)itemView.findViewById(R.id.competition_name);
            matchNum = (TextView)itemView.findViewById(R.id.match_num);
            competitionIcon = (ImageView)itemView.findViewById(R.id.competition_icon);
        }
    }




    /**
     * Used only by the empty-state row's refresh button, and it may stay null.
     */
    public void setRefreshListener(CompetitionListAdapter.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

}
