/*
 * Shows chat image messages, from sender role "5" with content type "img", in the chat_item_image
 * layout. bindImage turns the raw content value into a ChatImgEntity, writes a labelled nickname
 * line, sizes the ImageView within the dp limits and loads the image with Glide from a URL
 * carrying a format parameter built from that size. A progress listener and the success and
 * failure callbacks drive the circular loading view. Clicks report the entity's unformatted url to
 * the ImageClickListener given at construction.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.imageloader.network.ProgressListener;
import com.mivaro.imageloader.network.UrlFetcherFactory;
import com.mivaro.imageloader.view.LodingCircleView;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.ChatImgEntity;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.utils.ChatTextUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 图片delegate
 */
public class ImageDelegate implements ItemViewDelegate<MsgEntity> {

    private Context context;

    /**
     * May be null, in which case image clicks are ignored.
     */
    private ImageClickListener listener;

    /**
     * Reused across binds to round-trip content values into ChatImgEntity.
     */
    private Gson gson;

    /**
     * Limits are converted from dp to pixels once, when the delegate is created, and compared
     * directly with the entity's width and height.
     */
    private int maxImageWidth = DensityUtils.dpToPx(130.0F);
    private int maxImageHeight = DensityUtils.dpToPx(90.0F);
    private int minImageSize = DensityUtils.dpToPx(40.0F);

    @Override
    public void convert(ViewHolder holder, MsgEntity msgEntity, int position) {
        bindImage(holder, msgEntity, position);
    }

    @Override
    public boolean isForViewType(MsgEntity item, int position) {
        return isImage(item, position);
    }

    public ImageDelegate(Context context, ImageClickListener listener) {
        this.context = context;
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_item_image;
    }

    public boolean isImage(MsgEntity msgEntity, int position) {
        return msgEntity != null && msgEntity.chat != null && msgEntity.sender != null
                && TextUtils.equals("5", msgEntity.sender.role)
                && TextUtils.equals("img", msgEntity.chat.content.type);
    }

    public void bindImage(ViewHolder holder, MsgEntity msgEntity, int position) {
        TextView nameView = holder.getView(R.id.name);
        ImageView imageView = holder.getView(R.id.imgContent);
        // Holds the format suffix; the sizing branch below prepends width and height, giving for
        // example "390w_180" + "h_1e_1c".
        StringBuilder format = new StringBuilder("h_1e_1c");
        final LodingCircleView loadingView = holder.getView(R.id.loading_view);
        // Serialising the value back to JSON and parsing it as ChatImgEntity turns whatever object
        // the content holds into the typed entity; a null value gives null and the row is left
        // unbound.
        ChatImgEntity entity = gson.fromJson(gson.toJson(msgEntity.chat.content.value), ChatImgEntity.class);
        if (entity != null) {
            // Overwrites the sender's nickname in place with the display form, so later readers of
            // this sender see the changed value.
            msgEntity.sender.nickname = ChatTextUtils.getDisplayNickname(msgEntity.sender);
            SpannableStringBuilder builder = ChatTextUtils.createRichSpan("飞猫", ContextCompat.getColor(context, R.color.color_75738C))
                    .append("  ")
                    .append(ChatTextUtils.createColoredText(msgEntity.sender.nickname + ":", R.color.color_9ea3a9));
            nameView.setText(builder);

            if (ActivityUtils.isActivityAlive(context)) {
                final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // 13:9 matches the 130 by 90 dp limits, so the wide branch is taken when fitting
                // the width keeps the height in range. With 390 by 270 pixel limits, 1300x600
                // passes (7800 < 11700) and becomes 390x180; 800x600 fails and becomes 360x270.
                // Integer division truncates.
                if (entity.width > maxImageWidth || entity.height > maxImageHeight) {
                    if (entity.width > entity.height && entity.height * 13 < (entity.width * 9)) {// 横向矩形
                        params.width = maxImageWidth;
                        params.height = maxImageWidth * entity.height / entity.width;
                        format.insert(0, maxImageWidth + "w_" + params.height);
                    } else { // 竖向矩形
                        params.width = maxImageHeight * entity.width / entity.height;
                        params.height = maxImageHeight;
                        format.insert(0, params.width + "w_" + maxImageHeight);
                    }
                } else {
                    // Images within both limits keep their own pixel size and request that size.
                    params.width = entity.width;
                    params.height = entity.height;
                    format.insert(0, entity.width + "w_" + entity.height);
                }
                imageView.setLayoutParams(params);
                //只有大图才有loading和加载进度条显示
                if (entity.width > minImageSize && entity.height > minImageSize) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setProgress(0, true);
                }
                // using swaps in UrlFetcherFactory for this request so download progress reaches
                // the listener, and progress 100 hides the loading view; SOURCE caches the
                // downloaded original and dontAnimate shows it without a transition.
                com.bumptech.glide.Glide.with(context)
                        .using(new UrlFetcherFactory(new ProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                loadingView.setProgress(progress, true);
                                if (100 == progress) {
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                        }))
                        .load(appendFormatParam(entity.url, format.toString()))
                        .placeholder(R.drawable.placeholder_grey)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // Both terminal callbacks hide the loading view, covering failures
                                // and loads where progress never reports 100.
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.GONE);
                                }
                            }


                        });
            }
            // The listener gets entity.url without the format parameter.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(entity.url);
                    }
                }
            });
        }
    }

    /**
     * 拼接图片格式化参数
     *
     * @param urlStr  图片地址
     * @param target  拼接内容
     */
    public String appendFormatParam(String urlStr, String target) {
        // Null or empty URLs return unchanged. Without "?" the URL gains "?format=", with a query
        // it gains "&format=", and any URL already containing "format" anywhere is left as is;
        // "a.jpg" becomes "a.jpg?format=390w_180h_1e_1c" and "a.jpg?v=2" becomes
        // "a.jpg?v=2&format=390w_180h_1e_1c".
        if (!TextUtils.isEmpty(urlStr)) {
            if (urlStr.contains("?")) {
                if (!urlStr.contains("format")) {
                    urlStr += "&format=" + target;
                }
            } else {
                urlStr += "?format=" + target;
            }
        }
        return urlStr;
    }

    /**
     * Implemented by the owner to handle taps on a chat image; receives the unformatted image URL.
     */
    public interface ImageClickListener {
        void onImageClick(String url);
    }

}
