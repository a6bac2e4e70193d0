/*
 * Displays a window of a prop list in a grid and reports taps by prop index. Each adapter position
 * is shifted by itemHeight × visibleCount to reach its prop. getItemCount chooses between
 * visibleCount positions and the rest of the list after that offset. Binding and counting read the
 * inherited fields set by the constructor, and setData swaps the list and refreshes everything.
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

import java.util.List;

/**
 * 道具适配器
 */
public class PropGridAdapter extends BasePropAdapter {

    /**
     * Stores every argument in fields of BasePropAdapter and computes nothing here.
     */
    public PropGridAdapter(Context context, List<PropInfoList> propList, int itemWidth, int itemHeight, int columnCount, int visibleCount) {
        this.mContext = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.columnCount = columnCount;
        this.props = propList;
        this.visibleCount = visibleCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPropViewHolder(parent, viewType);
    }

    /**
     * Returns the columnCount given to the constructor; binding does not use it.
     */
    public int getSpanCount() {
        return columnCount;
    }

    public void setData(List<PropInfoList> propList) {
        this.props = propList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnPropSelectListener listener) {
        this.listener = listener;
    }


    public PropGridViewHolder createPropViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_prop, parent, false);
        return new PropGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates PropGridViewHolder.
        PropGridViewHolder holder = (PropGridViewHolder) viewHolder;
        // The prop index is the adapter position plus itemHeight × visibleCount. For example,
        // itemHeight 2 and visibleCount 8 map position 0 to prop 16 and position 3 to prop 19.
        int maxPosition = itemHeight * visibleCount + position;
        final int index = maxPosition;
        PropInfoList prop = props.get(maxPosition);
        // When from is "2", the row shows a free label with the parsed count instead of a price
        // and hides the gold, VIP and promotion icons. Other props show the gold icon and set the
        // VIP and promotion icons from their flags, so each bind of a recycled holder sets every
        // icon's visibility.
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
        // A checked prop shows its bar effect image if one is set, otherwise its bar icon, and
        // gets the selected background. An unchecked prop shows its bar icon and has its
        // background cleared.
        if (prop.isChecked) {
            if (!TextUtils.isEmpty(prop.getBarEffect())) {
                GlideImageLoader.loadUrlCachedPlaceholder(mContext, holder.iconView, prop.getBarEffect(), R.drawable.default_prop);
            } else {
                GlideImageLoader.loadUrlWithPlaceholder(mContext, prop.getBarIcon(), holder.iconView, R.drawable.default_prop);
            }
            holder.rootLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.prop_selected_bg));
        } else {
            GlideImageLoader.loadUrlWithPlaceholder(mContext, prop.getBarIcon(), holder.iconView, R.drawable.default_prop);
            holder.rootLayout.setBackgroundDrawable(null);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the offset prop index captured at bind time, not the
                // adapter position.
                if (null != listener) {
                    listener.onPropSelected(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: with 20 props, itemHeight 2, visibleCount 8 and itemWidth 3, the test 2 < 2 is
        // false, so the count is 20 − 16 = 4 positions. With itemHeight 0 the test 0 < 2 holds,
        // and the count is visibleCount, 8.
        if (itemHeight < itemWidth - 1) {
            return visibleCount;
        }
        return props.size() - itemHeight * visibleCount;
    }

    class PropGridViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView priceView;
        private TextView nameView;

        private ImageView goldIcon;
        private ImageView promotionIcon;
        private ImageView vipIcon;

        public PropGridViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.prop_item_layout);
            iconView = itemView.findViewById(R.id.img_prop);
            priceView = itemView.findViewById(R.id.tv_prop);
            nameView = itemView.findViewById(R.id.prop_name);
            goldIcon = itemView.findViewById(R.id.img_gold_icon);
            promotionIcon = itemView.findViewById(R.id.img_promotion);
            vipIcon = itemView.findViewById(R.id.img_vip_flag);
        }
    }

}
