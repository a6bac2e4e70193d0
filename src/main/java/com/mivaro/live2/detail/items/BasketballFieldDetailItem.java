/*
 * Shows one basketball venue name: getViewHolder wraps the inflated row in DescriptionHolder, and
 * onBindViewHolder writes the name given to the constructor into that holder's text view.
 */
package com.mivaro.live2.detail.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;

public class BasketballFieldDetailItem extends BaseItem {
    private String matchFieldName;

    public BasketballFieldDetailItem(String matchFieldName) {
        this.matchFieldName = matchFieldName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_basketball_field_layout;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new DescriptionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof DescriptionHolder) {
            ((DescriptionHolder) holder).descriptionView.setText("" + matchFieldName);
        }
    }

    /**
     * The text view is looked up once per holder and reused on every bind.
     */
    static class DescriptionHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;

        public DescriptionHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.item_description);
        }
    }

}
