/*
 * Binds one supported-player row showing a round logo, the player name and a vote count. It
 * accepts every SupportEntity. Logo loading runs through Glide on the stored context, and text
 * fields are rewritten on each bind so that recycled rows never keep an earlier player's values.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.MySupportEntity;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MySupportDelegate implements ItemViewDelegate<MySupportEntity.SupportEntity> {

    /**
     * Used both as the Glide context and for the activity-validity check before each load.
     */
    private Context context;

    public MySupportDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.live_support_adapter_item;
    }

    @Override
    public boolean isForViewType(MySupportEntity.SupportEntity item, int position) {
        return acceptsItem(item, position);
    }

    /**
     * Returns true for every item, so each SupportEntity given to the adapter is drawn with this
     * layout.
     */
    public boolean acceptsItem(MySupportEntity.SupportEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, MySupportEntity.SupportEntity t, int position) {
        bindSupport(holder, t, position);
    }

    /**
     * Binding checks only the fields it reads; the entity itself is used directly.
     */
    public void bindSupport(ViewHolder holder, MySupportEntity.SupportEntity entity, int position) {
        // The logo is loaded only when there is a url and the activity is valid. Otherwise the
        // previous image is cleared.
        if (!TextUtils.isEmpty(entity.playerLogo) && ActivityUtils.isActivityValid(context)) {
            // asBitmap loads the logo as a still bitmap into the round view.
            Glide.with(context).load(entity.playerLogo).asBitmap().into((CircleImageView) holder.getView(R.id.cv_player_logo));
        } else {
            // Glide.clear cancels any request still pending for this recycled view, so an earlier
            // row's logo cannot arrive after the view has been blanked.
            CircleImageView logoView = holder.getView(R.id.cv_player_logo);
            Glide.clear(logoView);
            logoView.setImageDrawable(null);
        }
        // Name and votes are written only when non-empty, so an empty value clears the text
        // already in the view.
        if (!TextUtils.isEmpty(entity.playerName)) {
            ((TextView) holder.getView(R.id.tv_player_name)).setText(entity.playerName);
        } else {
            ((TextView) holder.getView(R.id.tv_player_name)).setText("");
        }
        // A non-empty vote value is shown with a votes suffix.
        if (!TextUtils.isEmpty(entity.voteFormat)) {
            ((TextView) holder.getView(R.id.tv_player_vote)).setText(entity.voteFormat + "票");
        } else {
            ((TextView) holder.getView(R.id.tv_player_vote)).setText("");
        }
    }
}
