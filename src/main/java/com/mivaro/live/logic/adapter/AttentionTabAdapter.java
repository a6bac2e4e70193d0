/*
 * Adapter for a row of label tabs shown as logos, with one selected at a time. Each bind sizes and
 * fades the logo from selectedIndex. It shows the focus view, with the optional shared background,
 * only on the selected row. A click records a tracking event; if the click changes the selection,
 * it moves selectedIndex, rebinds the old and new rows and tells the TabSelectListener the new
 * position. The label list is the caller's own list, kept by reference and cleared in place by
 * clearLabels.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mivaro.assembly.entity.AssemblyLabelBean;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.videoplayer.util.LifecycleUtils;
import com.mivaro.videoplayer.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionTabAdapter extends RecyclerView.Adapter {
    private List<AssemblyLabelBean> labels ;
    private Context context;
    /**
     * Index of the selected row; it starts at the first row and changes only through clicks.
     */
    private int selectedIndex = 0 ;
    private TabSelectListener listener;
    /**
     * Shared by the focus view of whichever row is selected; while null, the focus view keeps its
     * own background.
     */
    private BitmapDrawable background;

    public AttentionTabAdapter(Context context, List<AssemblyLabelBean> labels) {
        this.context = context;
        this.labels = labels;
    }

    public TabSelectListener getListener() {
        return listener;
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View container = LayoutInflater.from(context).inflate(R.layout.item_live_attention_tab,parent,false);
        TabViewHolder tabViewHolder = new TabViewHolder(container);
        return tabViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TabViewHolder vh = (TabViewHolder) holder;
        String logo = labels.get(position).getLabelLogo();
        final String labelId = labels.get(position).getLabelId();
        // Row 0 always shows a built-in icon and ignores its label logo. Other rows load their
        // logo through Glide, with the default team icon on error, and only while LifecycleUtils
        // reports the context alive.
        if(position==0){
            vh.logoView.setImageResource(R.drawable.icon_all_attention_tab);
        }else{
            if (LifecycleUtils.isContextAlive(context)) {
                Glide.with(context).load(logo).asBitmap().error(R.drawable.icon_default_attention_team).into(vh.logoView);
            }
        }



        // Both branches set every size, margin and alpha, because holders are recycled and would
        // otherwise keep the other state's values. A selected row gets a 42 dp logo, a 4 dp top
        // margin and full opacity; any other row gets 28 dp, 8 dp and half opacity.
        if(selectedIndex == position){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.logoView.getLayoutParams();
            params.height = ScreenUtils.dp2px(42.0F);
            params.width = ScreenUtils.dp2px(42.0F);
            params.topMargin = ScreenUtils.dp2px(4.0F);
            vh.logoView.setLayoutParams(params);
            vh.focusView.setVisibility(View.VISIBLE);
            if(background!=null){
                vh.focusView.setBackground(background);
            }

            vh.logoView.setAlpha(1f);


        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.logoView.getLayoutParams();
            params.height = ScreenUtils.dp2px(28.0F);
            params.width = ScreenUtils.dp2px(28.0F);
            params.topMargin = ScreenUtils.dp2px(8.0F);
            vh.logoView.setLayoutParams(params);

            vh.focusView.setVisibility(View.GONE);

            vh.logoView.setAlpha(0.5f);
        }

        // Only the last row gets a 38 dp right margin; the else branch resets it to 0 for a
        // recycled holder that was last before.
        if(position==labels.size()-1){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.rootLayout.getLayoutParams();
            params.rightMargin = ScreenUtils.dp2px(38.0F);
            vh.rootLayout.setLayoutParams(params);
        }else{
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.rootLayout.getLayoutParams();
            params.rightMargin = ScreenUtils.dp2px(0.0F);
            vh.rootLayout.setLayoutParams(params);
        }

        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // A label with an empty id is reported as all.
                map.put("", "".equals(labelId) ? "all" : labelId);
                StatisticTracker.trackPageClickWithParams(context, "", "", map);
                // Clicking the row that is already selected only records the tracking event.
                // Otherwise both rows are rebound: moving from 0 to 3 rebinds row 3 and then row
                // 0, and the listener receives 3.
                if(selectedIndex!=position){
                    int lastSelected = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(position);
                    notifyItemChanged(lastSelected);
                    if(listener!=null){
                        listener.onTabSelected(position);
                    }

                }
            }
        });
    }

    /**
     * Rebinds every row, since any of them may be the selected one that shows this background.
     */
    public void setBackground(BitmapDrawable background){
        this.background = background;
        notifyDataSetChanged();

    }

    /**
     * Clears the list passed to the constructor, so the caller's list is emptied as well.
     */
    public void clearLabels() {
        this.labels.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0: labels.size();
    }

    public interface TabSelectListener{
        void onTabSelected(int position);
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView logoView;
        RelativeLayout rootLayout,childLayout ;
        View focusView;
        View coverView ;

        TabViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;
            this.logoView = (ImageView) itemView.findViewById(R.id.iv);
            this.rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            this.childLayout = (RelativeLayout) itemView.findViewById(R.id.rl_child);
            this.focusView = itemView.findViewById(R.id.focus);
            this.coverView = itemView.findViewById(R.id.cover);
        }
    }
}
