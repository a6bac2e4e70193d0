package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons in chat texts. An emoticon is written "[name]" and shown as the drawable resource
 * "emotion_name" of the app; a name without such a drawable stays text.
 */
public class EmotionUtils {

    static final Pattern EMOTION = Pattern.compile("\\[([A-Za-z0-9_]+)\\]");

    private EmotionUtils() {
    }

    /** The drawable of "[name]" at size by size pixels, or null. */
    static Drawable emotionDrawable(Context context, String name, int size) {
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier("emotion_" + name.toLowerCase(),
                "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable d = ContextCompat.getDrawable(context, id);
        if (d != null) {
            d.setBounds(0, 0, size, size);
        }
        return d;
    }

    private static SpannableStringBuilder replace(Context context, int size, CharSequence text, boolean images) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!images) {
            return builder;
        }
        Matcher m = EMOTION.matcher(builder.toString());
        while (m.find()) {
            Drawable d = emotionDrawable(context, m.group(1), size);
            if (d != null) {
                builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** Chat text with its emoticons as images the size of the text. */
    public static SpannableStringBuilder createCustomSpannable(Context context, int textSize, String text) {
        return replace(context, textSize, text, true);
    }

    /** One emoticon text "[name]" as an image of the given size, for inserting into an input. */
    public static SpannableStringBuilder createImageSpannable(Context context, int size, String emotionText) {
        return replace(context, size, emotionText, true);
    }

    /** Danmaku text: emoticons stay as their "[name]" text. */
    public static SpannableStringBuilder createAltSpannable(Context context, float textSize, String text) {
        return replace(context, (int) textSize, text, false);
    }
}
