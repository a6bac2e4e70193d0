/*
 * Shows a football venue row with the venue name, an optional audience count and optional weather;
 * the constructor fixes all values and onBindViewHolder decides on each bind which parts to show.
 */
package com.mivaro.live2.detail.items;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;

public class FieldDetailItem extends BaseItem {
    private String matchFieldName;
    private String audienceNumStr;
    private String weatherDesc;
    private String temp;
    /**
     * Whether the match has been played; the audience count is shown only when this is true.
     */
    private boolean isAfter;

    public FieldDetailItem(String audienceNumStr, String matchFieldName, String weatherDesc, String temp, boolean isAfter) {
        this.audienceNumStr = audienceNumStr;
        this.matchFieldName = matchFieldName;
        this.weatherDesc = weatherDesc;
        this.temp = temp;
        this.isAfter = isAfter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_football_field_layout;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new FieldHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FieldHolder) {
            FieldHolder fieldHolder = (FieldHolder) holder;
            fieldHolder.nameView.setText("" + matchFieldName);
            // Both conditions are needed: with isAfter false, an audience string such as 35000
            // stays hidden.
            if (isAfter && !TextUtils.isEmpty(audienceNumStr)) {
                fieldHolder.numView.setVisibility(View.VISIBLE);
                fieldHolder.numView.setText("" + audienceNumStr);
            } else {
                fieldHolder.numView.setVisibility(View.GONE);
            }
            // Weather needs both parts. A description of Sunny with a temp of 25 shows as
            // Sunny:25, and if either part is empty the view is hidden.
            if (!TextUtils.isEmpty(weatherDesc) && !TextUtils.isEmpty(temp)) {
                fieldHolder.weatherView.setText(weatherDesc + ":" + temp + "");
            } else {
                fieldHolder.weatherView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Looks up the three text views once per holder.
     */
    static class FieldHolder extends RecyclerView.ViewHolder {
        private TextView numView;
        private TextView nameView;
        private TextView weatherView;

        public FieldHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.football_field_name);
            weatherView = itemView.findViewById(R.id.football_field_weather);
            numView = itemView.findViewById(R.id.football_field_num);
        }
    }

}
