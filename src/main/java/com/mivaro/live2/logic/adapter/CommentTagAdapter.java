/*
 * Shows a list of comment tags as toggleable labels and tracks which ones are selected through
 * each CommentTagEntity's isSelected flag, where 1 means selected. Tapping a selected label clears
 * its flag and restyles it at once. Tapping an unselected one only reports the position to the
 * OnTagClickListener, which can then call selectTag. getSelectedCount and getTags read the same
 * list the labels render, so a caller sees the current choices.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.CommentTagEntity;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.List;

public class CommentTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommentTagEntity> tags;
    private OnTagClickListener tagClickListener;

    public CommentTagAdapter(Context context, List<CommentTagEntity> tag) {
        this.context = context;
        this.tags = tag;
    }

    /**
     * A null or empty list is ignored and the previous tags stay on screen; only a non-empty list
     * replaces them and refreshes.
     */
    public void setTags(List<CommentTagEntity> tags) {
        if (CollectionUtils.isCollectionEmpty(tags)) {
            return;
        }
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.live_comment_label_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TagViewHolder) {
            final TagViewHolder tagHolder = (TagViewHolder) holder;
            tagHolder.label.setText(tags.get(position).tagName);
            // Both branches set background and colour because holders are recycled and would
            // otherwise keep the previous tag's look.
            if (tags.get(position).isSelected == 1) {
                tagHolder.label.setBackgroundResource(R.drawable.live_label_comment_selected);
                tagHolder.label.setTextColor(Color.rgb(253, 68, 64));
            } else {
                tagHolder.label.setBackgroundResource(R.drawable.live_label_comment_unselected);
                tagHolder.label.setTextColor(Color.rgb(153, 153, 153));
            }
            tagHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is done here without telling the listener, while selecting is
                    // left to the listener, which marks the tag through selectTag.
                    if (1 == tags.get(position).isSelected) {
                        tags.get(position).isSelected = 0;
                        tagHolder.label.setBackgroundResource(R.drawable.live_label_comment_unselected);
                        tagHolder.label.setTextColor(Color.rgb(153, 153, 153));
                    } else {
                        if (tagClickListener != null) {
                            tagClickListener.onTagClick(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Sums the isSelected values, so the result counts selected tags only while every flag is 0 or
     * 1; flags 1, 0, 1 give 2.
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < tags.size(); i++) {
            count += tags.get(i).isSelected;
        }
        return count;
    }

    /**
     * Sets one flag and refreshes every row rather than only the changed one.
     */
    public void selectTag(int position) {
        tags.get(position).isSelected = 1;
        notifyDataSetChanged();
    }

    public void setTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public List<CommentTagEntity> getTags() {
        return tags;
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public TagViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label_tv);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int pos);
    }
}
