/*
 * Text view that builds an AutofitHelper from its own attributes and forwards text size and
 * line-limit changes to it, so the helper's base size and max lines follow the view. The other
 * public methods delegate to the helper, which exists once construction has finished.
 */
package com.zalnera.androidphone.sport.widget.autofittext;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutofitTextView extends AppCompatTextView implements AutofitHelper.OnTextSizeChangeListener {
    private AutofitHelper helper;

    public AutofitTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The view registers itself for size-change callbacks, which its empty onTextSizeChanged
        // ignores.
        helper = AutofitHelper.create(this, attrs, defStyleAttr)
                .addOnTextSizeChangeListener(this);
    }

    @Override
    public void onTextSizeChanged(float textSize, float oldTextSize) {
    }

    @Override
    public void setTextSize(int unit, float size) {
        // helper is null while the superclass constructor runs, so calls made from there skip
        // forwarding. When the helper resizes text, it calls this method itself, and
        // setBaseTextSize ignores that call while resizing, so fitted sizes never become the base
        // size.
        super.setTextSize(unit, size);
        if (helper != null) {
            helper.setBaseTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        // Both setLines and setMaxLines feed the helper's max-lines value, which refits the text
        // when it changes.
        super.setLines(lines);
        if (helper != null) {
            helper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (helper != null) {
            helper.setMaxLines(maxLines);
        }
    }

    public AutofitHelper getAutofitHelper() {
        return helper;
    }

    public boolean isSizeToFit() {
        return helper.isSizeToFit();
    }

    public void enableSizeToFit() {
        setSizeToFit(true);
    }

    public void setSizeToFit(boolean sizeToFit) {
        helper.setSizeToFit(sizeToFit);
    }

    public float getMaxTextSize() {
        return helper.getMaxTextSize();
    }

    public void setMaxTextSize(float size) {
        // The size is read as sp; setMaxTextSize2 takes an explicit unit.
        helper.setMaxTextSize(size);
    }

    public void setMaxTextSize2(int unit, float size) {
        helper.setMaxTextSize(unit, size);
    }

    public float getMinTextSize() {
        return helper.getMinTextSize();
    }

    public void setMinTextSize(int size) {
        // The int size is read as sp; setMinTextSize2 takes an explicit unit.
        helper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMinTextSize2(int unit, float size) {
        helper.setMinTextSize(unit, size);
    }


    public float getPrecision() {
        return helper.getPrecision();
    }

    public void setPrecision(float precision) {
        helper.setPrecision(precision);
    }

}
