package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that draws its word over its art, so that the word shows and hides with the button
 * (the title bars' back; in a layout, the word is its android:contentDescription, drawn in its
 * android:textColor, white without one).
 */
public class WordImageView extends ImageView {

    private final String word;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, String word) {
        super(context);
        this.word = word;
        paint.setColor(Color.WHITE);
        init();
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        word = getContentDescription() == null ? "" : getContentDescription().toString();
        String color = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
        paint.setColor(color == null ? Color.WHITE : Color.parseColor(color));
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
