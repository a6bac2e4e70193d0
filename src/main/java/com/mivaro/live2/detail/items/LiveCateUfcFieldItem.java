/*
 * Shows one UFC field name as a single row in the live-detail list. The base item supplies the
 * layout id and builds the holder, the holder looks up its text and layout views once, and each
 * bind writes the construction-time name into the text view.
 */
package com.mivaro.live2.detail.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;

/**
 *  Description: UFC现场直播赛程信息
 */

public class LiveCateUfcFieldItem extends BaseItem {

    /**
     * Set only by the constructor, so every bind of this item shows the same text.
     */
    private String fieldName;

    public LiveCateUfcFieldItem(String fieldName){
        this.fieldName = fieldName;
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_recycler_item_ufc_field;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new UfcFieldViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched, which makes the bind a no-op for them.
        if (holder instanceof UfcFieldViewHolder){
            UfcFieldViewHolder ufcFieldViewHolder = (UfcFieldViewHolder) holder;
            ufcFieldViewHolder.fieldText.setText(fieldName);
        }
    }

    static class UfcFieldViewHolder extends RecyclerView.ViewHolder {
        TextView fieldText;
        LinearLayout fieldLayout;
        View rootView;

        UfcFieldViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            fieldText = itemView.findViewById(R.id.tv_ufc_field);
            fieldLayout = itemView.findViewById(R.id.ll_ufc_field);

        }
    }
}
