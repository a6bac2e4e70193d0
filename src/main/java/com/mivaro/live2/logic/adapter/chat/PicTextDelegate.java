/*
 * Binds picture-and-text commentary rows, those whose messageType is "2", from one PicTextEntity:
 * author badge, time, emoji-aware title, a size-capped cover image and an event icon. The adapter
 * calls isForViewType and then convert, which forward to isDisplayable and bindEntity. The
 * delegate keeps the Context for Glide loads and validity checks. It keeps the PicTextAdapter so
 * cover taps can go to handleStatus and so getItemCount can hide the last row's divider. Rows are
 * recycled, so most branches set text and visibility for both outcomes rather than relying on the
 * layout's defaults.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.NetworkUtils2;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PicTextEntity;
import com.mivaro.live2.logic.adapter.PicTextAdapter;
import com.mivaro.sports.modulepublic.utils.ImageUrlUtils;
import com.mivaro.sports.modulepublic.widget.RoundImageView;

public class PicTextDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<PicTextEntity> {

    private Context context;
    private PicTextAdapter adapter;
    /**
     * The cover's bounding box in pixels is 130 x 76 dp. The aspect test in bindEntity hard-codes
     * the same 130:76 ratio, so the two must change together.
     */
    private int maxImgWidth = DensityUtils.dipToPx(130.0F);
    private int maxImgHeight = DensityUtils.dipToPx(76.0F);
    /**
     * The emoji size passed to createCustomSpannable is 15sp scaled by 1.3 and truncated to an
     * int.
     */
    private int textSize = (int) (DensityUtils.spToPx(15.0F) * 1.3);

    public PicTextDelegate(Context context, PicTextAdapter msgListAdapter) {
        this.context = context;
        adapter = msgListAdapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.live_pic_and_text;
    }

    @Override
    public boolean isForViewType(PicTextEntity item, int position) {
        return isDisplayable(item, position);
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PicTextEntity s, int position) {
        bindEntity(holder, s, position);
    }

    public boolean isDisplayable(PicTextEntity s, int position) {
        return s != null && "2".equals(s.messageType);
    }

    public void bindEntity(com.zhy.adapter.recyclerview.base.ViewHolder holder, final PicTextEntity entity, int position) {
        if(entity != null ) {
            TextView titleText = holder.getView(R.id.text_title);
            RoundImageView coverImage = holder.getView(R.id.cover_img_pic);
            ImageView gifIcon = holder.getView(R.id.gif_icon);
            ImageView titleIcon = holder.getView(R.id.title_icon);
            ImageView eventIcon = holder.getView(R.id.event_icon);
            TextView timeText = holder.getView(R.id.time_text);
            ImageView teamIcon = holder.getView(R.id.team_icon);
            TextView broadcaster = holder.getView(R.id.broadcaster);

            // A messageFlag of "1" marks a team-style author. The dot is blue when teamFlag is "1"
            // and red otherwise, and the team logo and name are shown. Any other flag shows a
            // yellow dot and the nickname with the 直播员 suffix.
            if ("1".equals(entity.messageFlag)) {
                if (!TextUtils.isEmpty(entity.teamFlag) && "1".equals(entity.teamFlag)) {
                    titleIcon.setImageResource(R.drawable.live_blue_dot);
                }else{
                    titleIcon.setImageResource(R.drawable.live_red_dot);
                }
                if (!TextUtils.isEmpty(entity.teamLogo)) {
                    if (com.melbelix.photoPicker.utils.ActivityUtils.isValidContext( context )) {
                        com.bumptech.glide.Glide.with(context).load(entity.teamLogo).asBitmap().placeholder(R.drawable.placeholder_circle).error(R.drawable.placeholder_circle).into(teamIcon);
                        teamIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    teamIcon.setVisibility(View.GONE);
                }
                // Names longer than 10 characters keep their first 9 plus "...". For example, a
                // 12-character name shows 9 characters and the ellipsis, while a name of exactly
                // 10 characters is shown whole.
                if (entity.teamName != null && entity.teamName.length() > 10) {
                    broadcaster.setText(entity.teamName.substring(0, 9) + "...");
                }else{
                    broadcaster.setText(entity.teamName == null ? "" : entity.teamName);
                }
            } else {
                titleIcon.setImageResource( R.drawable.live_yellow_dot );
                teamIcon.setVisibility(View.GONE);
                broadcaster.setText( entity.nickName == null ? "" : (entity.nickName + "(直播员)") );
            }

            if(!TextUtils.isEmpty(entity.timePoint)){
                timeText.setText(entity.timePoint);
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }

            // An empty title is cleared as well as hidden, so a recycled row never carries the
            // previous entry's text.
            if(TextUtils.isEmpty(entity.title)){
                titleText.setText("");
                titleText.setVisibility(View.GONE);
            } else{
                titleText.setText(com.mivaro.sports.modulepublic.utils.EmotionUtils.createCustomSpannable(context, textSize, entity.title));
                titleText.setVisibility(View.VISIBLE);
            }

            // Color.parseColor throws on strings it cannot read. The catch drops both title and
            // time back to the same dark grey used when no color is given.
            if(!TextUtils.isEmpty(entity.color)){
                try {
                    titleText.setTextColor(Color.parseColor(entity.color));
                    timeText.setTextColor(Color.parseColor(entity.color));
                }catch (Exception e){
                    titleText.setTextColor(Color.parseColor("#FF303030"));
                    timeText.setTextColor(Color.parseColor("#FF303030"));
                }
            }else{
                titleText.setTextColor(Color.parseColor("#FF303030"));
                timeText.setTextColor(Color.parseColor("#FF303030"));
            }

            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();

            int width = SafeNumberParser.parseInt(entity.imgWidth, maxImgWidth);
            int height = SafeNumberParser.parseInt(entity.imgHeight, maxImgHeight);

            // Oversized images are scaled down to the 130:76 box, keeping their aspect ratio
            if (width > maxImgWidth || height > maxImgHeight) {
                // The first branch fits by width when the image is wider than the 130:76 ratio.
                // With a 260x152 box, a 520x200 image gives 200*130=26000 < 520*76=39520, so the
                // box becomes 260 x 200*260/520=100. A 200x400 image takes the else branch and
                // becomes 200*152/400=76 x 152. Integer division truncates the results.
                if (width > height && height * 130 < width * 76) {
                    layoutParams.width = maxImgWidth;
                    layoutParams.height = height * maxImgWidth / width;
                } else {
                    layoutParams.width = width * maxImgHeight / height;
                    layoutParams.height = maxImgHeight;
                }
            } else {
                // Images within the box keep their own pixel size and are never scaled up.
                layoutParams.width = width;
                layoutParams.height = height;
            }

            coverImage.setLayoutParams(layoutParams);

            if (com.melbelix.photoPicker.utils.ActivityUtils.isValidContext( context )) {
                String imgUrl = entity.imgUrl;
                // The animated GIF is loaded only on Wi-Fi. Otherwise the static imgUrl is shown,
                // and the gif badge still appears.
                if (!TextUtils.isEmpty(entity.gifUrl) && NetworkUtils2.isWifi(context)) {
                    imgUrl = entity.gifUrl;
                }

                // The URL asks for the final box size, so the server-side resize matches the view.
                // dontAnimate skips Glide's crossfade when rows rebind.
                com.bumptech.glide.Glide.with(context)
                        .load(ImageUrlUtils.addSizeFormat(imgUrl, layoutParams.width, layoutParams.height))
                        .placeholder(R.drawable.placeholder_grey_small)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(coverImage);
           }
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap target ignores the Wi-Fi check. It passes gifUrl whenever one
                    // exists, the messageId, and whether the item is a GIF.
                    adapter.handleStatus(TextUtils.isEmpty(entity.gifUrl) ? entity.imgUrl : entity.gifUrl, entity.messageId, !TextUtils.isEmpty(entity.gifUrl));
                }
            });

            // Appending eventType to an empty string lets the same switch work for numeric or
            // string fields. Only codes 0, 1, 3, 4 and 6 show an icon, and every other value hides
            // it.
            switch (entity.eventType + ""){
                case "0":
                    eventIcon.setVisibility(View.VISIBLE);
                    eventIcon.setImageResource(R.drawable.live_jinqiu);
                    break;
                case "1":
                    eventIcon.setVisibility(View.VISIBLE);
                    eventIcon.setImageResource(R.drawable.live_dianqiu);
                    break;
                case "3":
                    eventIcon.setVisibility(View.VISIBLE);
                    eventIcon.setImageResource(R.drawable.live_huangpai);
                    break;
                case "4":
                    eventIcon.setVisibility(View.VISIBLE);
                    eventIcon.setImageResource(R.drawable.live_hongpai);
                    break;
                case "6":
                    eventIcon.setVisibility(View.VISIBLE);
                    eventIcon.setImageResource(R.drawable.live_huanren);
                    break;
                default:
                    eventIcon.setVisibility(View.GONE);
                    break;
            }
            if(!TextUtils.isEmpty(entity.gifUrl)){
                gifIcon.setVisibility(View.VISIBLE);
            }else {
                gifIcon.setVisibility(View.GONE);
            }
            // The divider is hidden only on the last position as counted at bind time. Rows bound
            // earlier change only when they are rebound.
            if(position == adapter.getItemCount() - 1){
                holder.getView(R.id.line2).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.line2).setVisibility(View.VISIBLE);
            }
        }

    }
}
