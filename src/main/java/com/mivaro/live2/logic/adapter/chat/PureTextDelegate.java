/*
 * Binds text-only commentary rows, those whose messageType is "1", using the same author badge,
 * time, colour and event-icon rules as the picture-and-text rows but without an image or tap
 * handling. The adapter reaches bindEntity through isForViewType and convert. The PicTextAdapter
 * reference is used only to compare the position against getItemCount, so the last row hides its
 * divider.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PicTextEntity;
import com.mivaro.live2.logic.adapter.PicTextAdapter;

public class PureTextDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<PicTextEntity> {

    private Context context;
    private PicTextAdapter adapter;
    /**
     * The same 15sp times 1.3 emoji size as the picture rows, so both row types render emoticons
     * alike.
     */
    private int textSize = (int) (DensityUtils.spToPx(15.0F) * 1.3);
    public PureTextDelegate(Context context, PicTextAdapter msgListAdapter) {
        this.context = context;
        adapter = msgListAdapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pure_text_view;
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
        // Claims only messageType "1". A null entity is rejected here and falls through to the
        // catch-all delegate.
        return s != null && "1".equals(s.messageType);
    }

    public void bindEntity(com.zhy.adapter.recyclerview.base.ViewHolder holder, final PicTextEntity s, int position) {
        if(s!= null) {
            ImageView titleIcon = holder.getView(R.id.title_icon);
            ImageView eventIcon = holder.getView(R.id.event_icon);
            ImageView teamIcon = holder.getView(R.id.team_icon);
            TextView broadcaster = holder.getView(R.id.broadcaster);
            // A messageFlag of "1" means a team author: blue dot when teamFlag is "1", red
            // otherwise. Any other flag gets a yellow dot and the nickname with the 直播员 suffix.
            if ("1".equals(s.messageFlag)) {
                if (!TextUtils.isEmpty(s.teamFlag) && "1".equals(s.teamFlag)) {
                    titleIcon.setImageResource(R.drawable.live_blue_dot);
                }else{
                    titleIcon.setImageResource(R.drawable.live_red_dot);
                }
                // The logo is hidden first and shown again only after a load is started. A
                // recycled row therefore loses a stale logo even when the entity has none or the
                // context is no longer valid.
                teamIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s.teamLogo)) {
                    if (com.melbelix.photoPicker.utils.ActivityUtils.isValidContext( context )) {
                        com.bumptech.glide.Glide.with(context).load(s.teamLogo).asBitmap().placeholder(R.drawable.placeholder_circle).error(R.drawable.placeholder_circle).into(teamIcon);
                        teamIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Cuts names over 10 characters to 9 plus "...". For example, a 15-character name
                // shows its first 9.
                if (s.teamName != null && s.teamName.length() > 10) {
                    broadcaster.setText(s.teamName.substring(0, 9) + "...");
                }else{
                    broadcaster.setText(s.teamName == null ? "" : s.teamName);
                }
            } else {
                titleIcon.setImageResource( R.drawable.live_yellow_dot );
                teamIcon.setVisibility(View.GONE);
                broadcaster.setText( s.nickName == null ? "" : (s.nickName + "(直播员)") );
            }

            TextView pureText = holder.getView(R.id.pure_text);
            TextView timeText = holder.getView(R.id.time_text);
            if(!TextUtils.isEmpty(s.timePoint)){
                timeText.setText(s.timePoint);
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
            // Unlike the picture rows, the text is set even when the title is empty, and the view
            // is never hidden.
            pureText.setText(com.mivaro.sports.modulepublic.utils.EmotionUtils.createCustomSpannable(context, textSize, s.title));
            // Both the body and the time use the entity colour. A colour string that
            // Color.parseColor rejects falls back to the same dark grey.
            if(!TextUtils.isEmpty(s.color)){
                try {
                    pureText.setTextColor(Color.parseColor(s.color));
                    timeText.setTextColor(Color.parseColor(s.color));
                }catch (Exception e){
                    pureText.setTextColor(Color.parseColor("#FF303030"));
                    timeText.setTextColor(Color.parseColor("#FF303030"));
                }
            }else{
                pureText.setTextColor(Color.parseColor("#FF303030"));
                timeText.setTextColor(Color.parseColor("#FF303030"));
            }
            // Hides pure_line_2 only for the final adapter position, judged by the count at bind
            // time.
            if(position == adapter.getItemCount()-1){
                holder.getView(R.id.pure_line_2).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.pure_line_2).setVisibility(View.VISIBLE);
            }
            // Only event codes 0, 1, 3, 4 and 6 show an icon. Every other value, including null
            // turned into "null", hides it.
            switch (s.eventType + ""){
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
        }
    }


}
