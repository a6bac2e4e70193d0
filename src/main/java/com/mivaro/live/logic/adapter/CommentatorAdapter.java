/*
 * Shows a horizontal row of commentators, each as a Glide-loaded avatar and a name, and reports a
 * tap on any item to one optional listener. onCreateViewHolder and onBindViewHolder only delegate,
 * so the real work is in inflateItemHolder and bindCommentator. The constructor keeps the caller's
 * list by reference. The callback carries no position, so the owner learns only that some
 * commentator was tapped.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.util.List;

public class CommentatorAdapter extends RecyclerView.Adapter<CommentatorAdapter.CommentatorViewHolder> {
    private Context context;
    private List<LiveListResultEntity.Commentator> commentators;
    private OnCommentatorClickListener clickListener;

    public CommentatorAdapter(Context context, List<LiveListResultEntity.Commentator> commentatorList) {
        this.context = context;
        this.commentators = commentatorList;
    }

    @Override
    public CommentatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CommentatorViewHolder holder, final int position) {
        bindCommentator(holder, position);
    }

    public CommentatorViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_item, parent, false);
        CommentatorViewHolder holder = new CommentatorViewHolder(view);
        return holder;
    }

    public void bindCommentator(final CommentatorViewHolder holder, final int position) {
        LiveListResultEntity.Commentator commentator = commentators.get(position);
        // With no avatar URL or no context, any pending Glide request is cleared and the drawable
        // is emptied. Without this, a recycled holder could keep the previous row's image or
        // receive a late load that was meant for that row.
        if (commentator.avatar != null && context != null) {
            com.bumptech.glide.Glide.with(context).load(commentator.avatar).asBitmap().into(holder.avatarView);
        } else {
            com.bumptech.glide.Glide.clear(holder.avatarView);
            holder.avatarView.setImageDrawable(null);
        }
        holder.nameView.setText(commentator.name);

        // A new listener is set on every bind. It reads clickListener at tap time, so a listener
        // registered after binding still receives taps.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    clickListener.onCommentatorClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentators.size();
    }

    class CommentatorViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        LinearLayout itemRoot;

        public CommentatorViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_recyclerview_item with these view types, or the casts
            // fail or the fields stay null.
            avatarView = (CircleImageView) itemView.findViewById(R.id.icon_jieshuo);
            nameView = (TextView) itemView.findViewById(R.id.name_jieshuo);
            itemRoot = (LinearLayout)itemView.findViewById(R.id.item_root);
        }
    }

    public void setOnCommentatorClickListener(OnCommentatorClickListener listener){
        this.clickListener = listener;
    }

    public interface OnCommentatorClickListener{
        void onCommentatorClick();
    }
}
