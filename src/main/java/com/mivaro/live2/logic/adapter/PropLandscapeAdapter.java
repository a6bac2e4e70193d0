/*
 * Lists props for the landscape layout, one row per prop in list order, and reports taps by
 * position to an OnPropClickListener. Price, icon and background rules match the grid prop
 * adapter, but this adapter uses a landscape row layout and selected background. The list can be
 * given to the constructor, replaced with setData or emptied in place with clearData. setData and
 * clearData both refresh the whole list.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.PropInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏道具列表
 */
public class PropLandscapeAdapter extends RecyclerView.Adapter<PropLandscapeAdapter.PropLandscapeViewHolder> {
    /**
     * Starts as an empty list so getItemCount works before any data is set through the first two
     * constructors.
     */
    private List<PropInfoList> data = new ArrayList<>();
    private OnPropClickListener listener;
    private Context context;
    /**
     * Stays 0 unless passed in, and is only returned by getSpanCount, never used when binding.
     */
    private int spanCount;


    public PropLandscapeAdapter(Context context) {
        this.context = context;
    }

    public PropLandscapeAdapter(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    public PropLandscapeAdapter(Context context, List<PropInfoList> props, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
        this.data = props;
    }

    public int getSpanCount(){
        return spanCount;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public void setData(List<PropInfoList> props) {
        this.data = props;
        notifyDataSetChanged();
    }

    public void clearData() {
        // clear() empties the list object held here, which is the same object passed to setData or
        // the constructor, so the caller's list is emptied too. A null list is left alone.
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnPropClickListener(OnPropClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PropLandscapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPropViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PropLandscapeViewHolder holder, int position) {
         bindPropItem(holder, position);
    }


    public PropLandscapeViewHolder createPropViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_prop_lanscape, parent, false);
        return new PropLandscapeViewHolder(view);
    }

    /**
     * Sets every icon's visibility and the background on each call, since the holder may
     * previously have shown another prop.
     */
    public void bindPropItem(PropLandscapeViewHolder holder, final int position) {
        PropInfoList prop = data.get(position);
        // When from is "2", the price text is the free prefix plus "X" and the parsed num.
        // Otherwise the gold icon shows, and the VIP and promotion flags, each compared with "1",
        // choose the icons and whether promotionPrice or price is shown.
        if(TextUtils.equals("2",prop.from)){
            String count = "X" + ParseUtil.parseInt(prop.num);
            holder.priceView.setText("免费" + count);
            holder.goldIcon.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
            holder.promotionIcon.setVisibility(View.GONE);
        }else{
            holder.goldIcon.setVisibility(View.VISIBLE);
            if(TextUtils.equals("1",prop.memberFlag)){//是否会员专享
                holder.vipIcon.setVisibility(View.VISIBLE);
            }else{
                holder.vipIcon.setVisibility(View.GONE);
            }

            if(TextUtils.equals("1",prop.promotionFlag)){//是否促销
                holder.promotionIcon.setVisibility(View.VISIBLE);
                holder.priceView.setText(prop.promotionPrice);
            }else{
                holder.promotionIcon.setVisibility(View.GONE);
                holder.priceView.setText(prop.price);
            }
        }
        holder.nameView.setText(prop.getName());
        // Checked props prefer the bar effect image over the bar icon and get the landscape
        // selected background. Unchecked props show the bar icon with no background.
        if (prop.isChecked) {
            if (!TextUtils.isEmpty(prop.getBarEffect())) {
                GlideImageLoader.loadUrlCachedPlaceholder(context, holder.iconView, prop.getBarEffect(), R.drawable.default_prop);
            } else {
                GlideImageLoader.loadUrlWithPlaceholder(context, prop.getBarIcon(), holder.iconView, R.drawable.default_prop);
            }
            holder.rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.prop_lanscape_selected_bg));
        } else {
            GlideImageLoader.loadUrlWithPlaceholder(context, prop.getBarIcon(), holder.iconView, R.drawable.default_prop);
            holder.rootLayout.setBackgroundDrawable(null);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Reports the position captured when this row was bound.
                    listener.onPropClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Receives the list position of a tapped prop.
     */
    public interface OnPropClickListener {
        void onPropClick(int position);
    }

    class PropLandscapeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;
        private ImageView goldIcon;
        private ImageView promotionIcon;
        private ImageView vipIcon;

        public PropLandscapeViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.prop_item_layout);
            iconView = itemView.findViewById(R.id.img_prop);
            nameView = itemView.findViewById(R.id.prop_name);
            priceView = itemView.findViewById(R.id.tv_prop);
            goldIcon = itemView.findViewById(R.id.img_gold_icon);
            promotionIcon = itemView.findViewById(R.id.img_promotion);
            vipIcon = itemView.findViewById(R.id.img_vip_flag);
        }
    }
}
