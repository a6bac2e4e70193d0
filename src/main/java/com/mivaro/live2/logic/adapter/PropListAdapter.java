/*
 * Shows one slice of a prop list in a RecyclerView. Adapter positions are offset by itemHeight ×
 * visibleCount into props, and the item count is either visibleCount or the rest of the list past
 * that offset. Each cell shows the prop's name, icon and price, and turns gold, VIP and promotion
 * badges on or off by the prop's flags. Checked props get the bar effect image and a selected
 * background. A click reports the absolute props index to an OnPropSelectListener; mContext,
 * props, listener and the size fields are inherited and are set by the constructor and setters
 * here.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.PropInfoList;

import java.util.List;

public class PropListAdapter extends BasePropAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPropViewHolder(parent, viewType);
    }

    /**
     * Holds the views of one prop cell, found once per holder.
     */
    class PropViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout itemLayout;
        private ImageView propImage;
        private TextView priceText;
        private TextView nameText;
        private ImageView goldIcon;
        private ImageView promotionIcon;
        private ImageView vipIcon;


        public PropViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.prop_item_layout);
            propImage = itemView.findViewById(R.id.img_prop);
            priceText = itemView.findViewById(R.id.tv_prop);
            nameText = itemView.findViewById(R.id.prop_name);
            goldIcon = itemView.findViewById(R.id.img_gold_icon);
            promotionIcon = itemView.findViewById(R.id.img_promotion);
            vipIcon = itemView.findViewById(R.id.img_vip_flag);
        }
    }


    /**
     * Keeps the given list by reference. itemHeight and visibleCount together set the first props
     * index shown, and itemWidth only takes part in choosing the item count.
     */
    public PropListAdapter(Context context, List<PropInfoList> data, int itemWidth, int itemHeight, int columnCount, int visibleCount) {
        mContext = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.columnCount = columnCount;
        this.props = data;
        this.visibleCount = visibleCount;
    }

    public int getColumnCount(){
        return columnCount;
    }


    /**
     * Swaps the list reference and rebinds every row. The offset and visibleCount do not change,
     * so the new list must still reach past itemHeight × visibleCount.
     */
    public void setProps(List<PropInfoList> datas) {
        props = datas;
        notifyDataSetChanged();
    }

    public void setOnPropSelectedListener(OnPropSelectListener l) {
        listener = l;
    }


    /**
     * viewType is ignored, because every cell uses the same layout.
     */
    public PropViewHolder createPropViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.live_recycler_item_lan_prop, viewGroup, false);
        return new PropViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PropViewHolder propViewHolder = (PropViewHolder) holder;
        // Position 0 maps to props index itemHeight × visibleCount; for example, itemHeight 1 and
        // visibleCount 8 make positions 0..7 read indexes 8..15. This index is also the value the
        // click reports.
        final int index = position + (itemHeight) * (visibleCount);
        PropInfoList item = props.get(index);
        // Props whose from is "2" show num, parsed as an int, as their price and hide all three
        // badges. Other props show the gold icon and set the VIP and promotion badges from their
        // "1" flags; a promotion also switches the price to promotionPrice.
        if(TextUtils.equals("2",item.from)){
            String price = ParseUtil.parseInt(item.num) + "";
            propViewHolder.priceText.setText(price + "");
            propViewHolder.goldIcon.setVisibility(View.GONE);
            propViewHolder.vipIcon.setVisibility(View.GONE);
            propViewHolder.promotionIcon.setVisibility(View.GONE);
        }else{
            propViewHolder.goldIcon.setVisibility(View.VISIBLE);
            if(TextUtils.equals("1",item.memberFlag)){//vip 标示
                propViewHolder.vipIcon.setVisibility(View.VISIBLE);
            }else{
                propViewHolder.vipIcon.setVisibility(View.GONE);
            }
            if(TextUtils.equals("1",item.promotionFlag)){//打折 标示
                propViewHolder.promotionIcon.setVisibility(View.VISIBLE);
                propViewHolder.priceText.setText(item.promotionPrice);
            }else {
                propViewHolder.promotionIcon.setVisibility(View.GONE);
                propViewHolder.priceText.setText(item.price);
            }
        }
        propViewHolder.nameText.setText(item.getName());
        if(item.isChecked){
            // A checked prop prefers its bar effect image and falls back to the bar icon when that
            // is empty. Unchecked cells load the bar icon and clear the background, so a recycled
            // cell does not keep a previous selection.
            if (!TextUtils.isEmpty(item.getBarEffect())) {
                GlideImageLoader.loadUrlCachedPlaceholder(mContext, propViewHolder.propImage, item.getBarEffect(), R.drawable.default_prop);
            } else {
                GlideImageLoader.loadUrlWithPlaceholder(mContext, item.getBarIcon(), propViewHolder.propImage,  R.drawable.default_prop);
            }
            propViewHolder.itemLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.live_lan_prop_selected_bg));
        }else{
            GlideImageLoader.loadUrlWithPlaceholder(mContext, item.getBarIcon(), propViewHolder.propImage,  R.drawable.default_prop);
            propViewHolder.itemLayout.setBackgroundDrawable(null);
        }
        propViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (listener != null) {
                // This reports the absolute props index, not the adapter position.
                listener.onPropSelected(index);
              }
            }
        });

    }

    @Override
    public int getItemCount() {
        int currentSize = 0;
        // With itemWidth 4, itemHeight 2 and visibleCount 8, 2 < 3, so the count is 8. With
        // itemHeight 3 the test fails and the count is props.size() minus 24, so 30 props give 6.
        currentSize = (itemHeight < itemWidth - 1) ? visibleCount : props.size() - (itemHeight) * (visibleCount);
        return currentSize;
    }

}
