/*
 * Binds a picture-and-text feed row for message types whose string form occurs in "34" and that
 * have an image url. PicTextPureDelegate takes the same types when there is no image. The owning
 * PicTextAdapter supplies the item count used to hide the last divider and handles taps through
 * handleResult. On Wi-Fi an animated image url is preferred.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.NetworkUtils2;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PicTextEntity;
import com.mivaro.live2.logic.adapter.PicTextAdapter;
import com.mivaro.sports.modulepublic.utils.ImageUrlUtils;
import com.mivaro.sports.modulepublic.widget.RoundImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PicTextImageDelegate implements ItemViewDelegate<PicTextEntity> {

    private Context context;
    /**
     * The owning adapter. getItemCount decides the last row, and handleResult performs the jump
     * for a tapped item.
     */
    private PicTextAdapter adapter;

    public PicTextImageDelegate(Context context, PicTextAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
    }

    public int getItemViewLayoutId() {
        return R.layout.live_multi_pic_text;
    }

    @Override
    public boolean isForViewType(PicTextEntity item, int position) {
        return acceptsItem(item, position);
    }

    @Override
    public void convert(final ViewHolder holder, PicTextEntity t, int position) {
        bindPicText(holder, t, position);
    }

    public boolean acceptsItem(PicTextEntity entity, int position) {
        // Requires an image url. Together with PicTextPureDelegate's empty-url test, this means
        // exactly one of the two accepts a given non-null entity.
        return entity != null && "34".contains("" + entity.messageType) && !TextUtils.isEmpty(entity.imgUrl);
    }

    public void bindPicText(final ViewHolder holder, final PicTextEntity entity, int position) {
        TextView title = (TextView) holder.getView(R.id.text_content_mul);
        RoundImageView coverImg = (RoundImageView) holder.getView(R.id.cover_img_multi);
        TextView tag = (TextView) holder.getView(R.id.label_type);
        title.setText(entity.title);

        if (ActivityUtils.isActivityValid(context)) {
            String imgUrl = entity.imgUrl;
            // The gif url replaces the still image only on Wi-Fi and only when it is non-empty.
            if (!TextUtils.isEmpty(entity.gifUrl) && NetworkUtils2.isWifi(context)) {
                imgUrl = entity.gifUrl;
            }
            // ImageUrlUtils.addSizeFormat gets the target size of 110x76 dp converted to pixels.
            // Source data is kept in the disk cache.
            Glide.with(context)
                    .load(ImageUrlUtils.addSizeFormat(imgUrl, DensityUtils.dp2px(110.0F), DensityUtils.dp2px(76.0F)))
                    .placeholder(R.drawable.placeholder_grey_small)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(coverImg);
        }

        // The listener captures this row's entity, so a recycled view opens the item bound most
        // recently.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.handleResult(entity.jumpUrl, entity.messageType, entity.messageId);
            }
        });

        // The divider is hidden only under the adapter's final row and shown for all others,
        // because rows are reused.
        if (position == adapter.getItemCount() - 1) {
            holder.getView(R.id.line2).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line2).setVisibility(View.VISIBLE);
        }

        // messageType "3" gets the news label. Every other accepted type gets the post label.
        if ("3".equals(entity.messageType)) {
            tag.setText("资讯");
        } else {
            tag.setText("帖子");
        }
    }
}
