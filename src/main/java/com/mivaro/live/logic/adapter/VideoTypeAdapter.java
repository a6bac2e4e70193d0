/*
 * Shows video type labels whose look comes from each VideoType's flag, and reports taps to
 * registered listeners. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindHolder. A tap reaches listeners only when it is on a position other than selectedPosition.
 * The adapter never changes selectedPosition itself; callers set it through setSelectedPosition.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.VideoType;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.TypeViewHolder> {
    private Context context;
    /**
     * Starts at 0, so taps on the first item reach no listener until setSelectedPosition moves it.
     */
    private int selectedPosition = 0;
    private List<OnTypeClickListener> listeners = new ArrayList();
    private List<VideoType> types;

    public interface OnTypeClickListener {
        void onTypeClick(String str, int i);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public VideoTypeAdapter(List<VideoType> types, Context context) {
        this.types = types;
        this.context = context;
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            this.labelView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public TypeViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.review_item, parent, false));
    }

    /**
     * A flag of 1 gives the highlighted background with red text; any other value gives a white
     * background with grey text. The selected position plays no part in styling.
     */
    public void bindHolder(TypeViewHolder typeViewHolder, final int position) {
        if (this.types.get(position).flag == 1) {
            typeViewHolder.labelView.setBackgroundResource(R.drawable.review_item_bg);
            typeViewHolder.labelView.setTextColor(Color.rgb(253, 68, 64));
        } else {
            typeViewHolder.labelView.setBackgroundColor(Color.rgb(255, 255, 255));
            typeViewHolder.labelView.setTextColor(Color.rgb(96, 96, 96));
        }
        typeViewHolder.labelView.setText(this.types.get(position).typeName);
        typeViewHolder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners fire only for a non-empty list, at least one listener, and a position
                // different from selectedPosition. Each listener receives the tapped type's name
                // and position, in registration order.
                if (VideoTypeAdapter.this.types.size() >= position && VideoTypeAdapter.this.types.size() != 0 && VideoTypeAdapter.this.listeners.size() != 0 && position != VideoTypeAdapter.this.selectedPosition) {
                    for (int i = 0; i < VideoTypeAdapter.this.listeners.size(); i++) {
                        VideoTypeAdapter.this.listeners.get(i).onTypeClick(VideoTypeAdapter.this.types.get(position).typeName, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.types.size();
    }

    /**
     * Keeps the given list itself, not a copy, and rebinds every row.
     */
    public void setTypes(List<VideoType> types2) {
        this.types = types2;
        notifyDataSetChanged();
    }

    /**
     * Listeners already present, compared by equals, are not added again, so each registered
     * listener is called once per tap.
     */
    public void addListener(OnTypeClickListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition2) {
        this.selectedPosition = selectedPosition2;
    }
}
