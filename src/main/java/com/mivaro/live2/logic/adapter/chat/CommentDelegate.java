/*
 * Binds comment entities into the item_live_comment_other row of a live video comment list. It
 * takes the broad BaseEntity type and admits only CommentEntity instances, which bindComment then
 * casts. Rows with a user id show the nickname and a Glide-loaded avatar; rows without one show
 * the unknown-user string and the default avatar. Time and content are set in both cases.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.widget.ImageView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.bean.BaseEntity;
import com.mivaro.sports.modulepublic.bean.CommentEntity;
import com.mivaro.sports.modulepublic.utils.TimeFormatUtils;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 视频直播评论delegate
 */
public class CommentDelegate implements ItemViewDelegate<BaseEntity> {

    /**
     * Used for the Glide request and for resource strings, so it must be non-null before a row
     * without a user id is bound.
     */
    private Context context;

    @Override
    public void convert(ViewHolder holder, BaseEntity baseEntity, int position) {
        bindComment(holder, baseEntity, position);
    }

    @Override
    public boolean isForViewType(BaseEntity item, int position) {
        return isComment(item, position);
    }

    public CommentDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_live_comment_other;
    }

    public boolean isComment(BaseEntity baseEntity, int position) {
        return baseEntity instanceof CommentEntity;
    }

    public void bindComment(ViewHolder holder, BaseEntity baseEntity, int position) {
        // The cast cannot fail here because isForViewType only admits CommentEntity instances.
        CommentEntity contentDTO = (CommentEntity) baseEntity;
        if (contentDTO.userId != null) {

            holder.setText(R.id.bubble_name, contentDTO.userNickName);
            if (ActivityUtils.isActivityAlive(context)) {
                // Skipped once the activity is no longer alive; override decodes the avatar at 100
                // by 100 pixels, and the null-avatar drawable serves as both placeholder and error
                // image.
                com.bumptech.glide.Glide.with(context)
                        .load(contentDTO.userheadPic)
                        .error(R.drawable.ic_avatar_null)
                        .placeholder(R.drawable.ic_avatar_null)
                        .override(100, 100)
                        .into((ImageView) holder.getView(R.id.iv_avatar));
            }

        } else {
            holder.setText(R.id.bubble_name, context.getResources().getString(R.string.comment_username_unknown));
            // Clearing first cancels any earlier avatar request on this recycled view, so a late
            // load cannot replace the default drawable set next.
            com.bumptech.glide.Glide.clear((ImageView) holder.getView(R.id.iv_avatar));
            holder.setImageResource(R.id.iv_avatar, R.drawable.ic_avatar_null);
        }
        holder.setText(R.id.bubble_time, TimeFormatUtils.formatTime(contentDTO.createTime));
        holder.setText(R.id.bubble_content, contentDTO.commContent);
    }


}
