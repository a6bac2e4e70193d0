/*
 * Stacks a centre-cropped picture that fills the view under a small white id label at the bottom
 * centre, on a translucent black backdrop; showCard fills both.
 */
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Small star-card badge shown over the player: the card picture (when a URL is given) and its id.
 */
public class SmallCardView extends FrameLayout {

    private final ImageView cardImage;
    private final TextView cardText;

    public SmallCardView(Context context) {
        this(context, null);
    }

    public SmallCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardImage = new ImageView(context);
        cardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cardImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cardText = new TextView(context);
        cardText.setTextColor(Color.WHITE);
        cardText.setTextSize(10);
        addView(cardText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Alpha 160 of 255 (about 63 percent) black, visible wherever the picture is empty or
        // transparent.
        setBackgroundColor(Color.argb(160, 0, 0, 0));
    }

    /** Shows the card with the given picture (may be null) and id. */
    public void showCard(String imageUrl, String cardId) {
        // A null id becomes an empty label.
        cardText.setText(cardId == null ? "" : cardId);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Glide loads the picture in the background and sets it on the image view when it is
            // ready.
            Glide.with(getContext()).load(imageUrl).into(cardImage);
        } else {
            // Clearing the picture when no URL is given keeps an earlier card's picture from
            // staying on a reused view.
            cardImage.setImageDrawable(null);
        }
    }
}
