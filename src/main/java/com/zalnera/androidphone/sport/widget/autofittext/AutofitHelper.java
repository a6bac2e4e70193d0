package com.zalnera.androidphone.sport.widget.autofittext;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;

import java.util.ArrayList;

public class AutofitHelper {
    private static final String TAG = "AutofitHelper";
    private static final boolean DEBUG = false;

    private static final int DEFAULT_MIN_TEXT_SIZE_SP = 8;
    private static final float DEFAULT_PRECISION = 0.5f;

    private TextView textView;
    private TextPaint textPaint;
    private boolean sizeToFit;
    private float minTextSize;
    private float maxTextSize;
    private float precision;
    private int maxLines;
    /**
     * 基础字号，保存设置的字号，是自适应的基准值
     */
    private float baseTextSize;

    private boolean isResizing;

    private ArrayList<OnTextSizeChangeListener> listeners;

    private TextWatcher textWatcher = new AutofitTextWatcher();

    private class AutofitTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshTextSize();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            refreshTextSize();
        }
    }

    public static AutofitHelper create(TextView view) {
        return create(view, null, 0);
    }

    public static AutofitHelper create(TextView view, AttributeSet attrs) {
        return create(view, attrs, 0);
    }

    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);
        boolean sizeToFit = true;
        if (attrs != null) {
            Context context = view.getContext();
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = a.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = a.getFloat(R.styleable.AutofitTextView_precision, precision);
            a.recycle();
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }
        helper.setSizeToFit(sizeToFit);
        return helper;
    }

    private static void autofit(TextView textView, TextPaint textPaint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }

        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        boolean needsResize = false;
        Context context = textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null) {
            resources = context.getResources();
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float size = maxTextSize;

        textPaint.set(textView.getPaint());
        textPaint.setTextSize(size);

        if (maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth) {
            needsResize = true;
        } else if (computeLineCount(text, textPaint, size, targetWidth, displayMetrics) > maxLines) {
            needsResize = true;
        }

        if (needsResize) {
            size = computeTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize, precision, displayMetrics);
        }

        if (size < minTextSize) {
            size = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static float computeTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics metrics) {
        float mid = (low + high) / 2;
        StaticLayout layout = null;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));

        int lineCount = 1;
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            if (high - low < precision) {
                return low;
            } else {
                return computeTextSize(text, paint, targetWidth, maxLines, low, mid, precision, metrics);
            }
        } else if (lineCount < maxLines) {
            return computeTextSize(text, paint, targetWidth, maxLines, mid, high, precision, metrics);
        } else {
            float width;
            if (maxLines == 1) {
                width = paint.measureText(text, 0, text.length());
            } else {
                width = 0;
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > width) {
                        width = layout.getLineWidth(i);
                    }
                }
            }
            if (high - low < precision) {
                return low;
            } else {
                if (width > targetWidth) {
                    return computeTextSize(text, paint, targetWidth, maxLines, low, mid, precision, metrics);
                } else if (width < targetWidth) {
                    return computeTextSize(text, paint, targetWidth, maxLines, mid, high, precision, metrics);
                } else {
                    return mid;
                }
            }
        }
    }

    private static int computeLineCount(CharSequence text, TextPaint paint, float textSize,
                                        float targetWidth, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));

        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

        return layout.getLineCount();
    }

    /**
     * Retrieve the current max-lines.
     */
    private static int readMaxLines(TextView tv) {
        int maxLines = -1;

        final TransformationMethod method = tv.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = tv.getMaxLines();
        }

        return maxLines;
    }

    private AutofitHelper(TextView view) {
        Context context = view.getContext();
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().scaledDensity;
        this.textView = view;
        this.textPaint = new TextPaint();
        this.setBaseTextSizeInternal(view.getTextSize());
        this.maxLines = readMaxLines(view);
        this.minTextSize = DEFAULT_MIN_TEXT_SIZE_SP * density;
        this.maxTextSize = baseTextSize;
        this.precision = DEFAULT_PRECISION;
    }

    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnTextSizeChangeListener>();
        }
        listeners.add(listener);
        return this;
    }

    public AutofitHelper removeOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
        return this;
    }

    /**
     * Returns the amount of precision used to calculate the correct text size to fit within it's
     * bounds. Lower precision is more precise and takes more time.
     *
     * @return Returns the amount of precision used to calculate the correct text size to fit within it's
     * bounds.
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * Set the amount of precision used to calculate the correct text size to fit within it's
     * bounds. Lower precision is more precise and takes more time.
     *
     * @param precision The amount of precision.
     */
    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            refreshTextSize();
        }
        return this;
    }

    /**
     * Returns the minimum size (in pixels) of the text.
     *
     * @return Returns the minimum size (in pixels) of the text.
     * @see {@link TypedValue#COMPLEX_UNIT_PX} for pixel dimension.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Set the minimum text size to the given value interpreted as scaled pixel
     * units. This size is adjusted based on the current density and user font
     * size preference.
     *
     * @param size The scaled pixel size.
     */
    public AutofitHelper setMinTextSizeSp(float size) {
        return setMinTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Set the minimum text size to a given unit and value. See
     * {@link TypedValue} for the possible dimension units.
     *
     * @param unit The desired dimension unit.
     * @param minSize The desired size in the given units.
     */
    public AutofitHelper setMinTextSize(int unit, float minSize) {
        Context context = textView.getContext();
        Resources resources = Resources.getSystem();

        if (context != null) {
            resources = context.getResources();
        }

        setMinTextSizeInternal(TypedValue.applyDimension(unit, minSize,
                resources.getDisplayMetrics()));

        return this;
    }

    /**
     * Set the minimum text size to the given value.
     *
     * @param minTextSize The minimum size.
     */
    private void setMinTextSizeInternal(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            refreshTextSize();
        }
    }

    /**
     * Returns the maximum size (in pixels) of the text.
     *
     * @return Returns the maximum size (in pixels) of the text.
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * @param size The maximum text size, in scaled pixels.
     */
    public AutofitHelper setMaxTextSize(float size) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public AutofitHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources resources = Resources.getSystem();

        if (context != null) {
            resources = context.getResources();
        }

        setMaxTextSizeInternal(TypedValue.applyDimension(unit, size,
                resources.getDisplayMetrics()));

        return this;
    }

    /**
     * @param size The maximum size.
     */
    private void setMaxTextSizeInternal(float size) {
        if (size != this.maxTextSize) {
            this.maxTextSize = size;
            refreshTextSize();
        }
    }

    /**
     * Returns the maximum number of lines used for fitting the text, or -1 if
     * it could not be read from the TextView.
     *
     * @return Returns the maximum number of lines used for fitting the text.
     */
    public int getMaxLines() {
        return maxLines;
    }

    /**
     *
     * @param maxLines The maximum number of lines displayed in this TextView.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refreshTextSize();
        }
        return this;
    }

    /**
     * Returns whether or not the text will be scaled to fit within the boundaries
     * of the TextView.
     *
     * @return Whether or not the text will be scaled to fit within the
     * boundaries of the TextView.
     */
    public boolean isSizeToFit() {
        return sizeToFit;
    }

    /**
     * Set whether or not the text will be scaled to fit within the boundaries
     * of the TextView. When disabled, the base text size is restored.
     *
     * @param sizeToFit <code>true</code>, Scale the text so that it fits within the
     *                  bounds of the TextView. Otherwise do not resize the text to fit
     *                  within the view bounds.
     */
    public AutofitHelper setSizeToFit(boolean sizeToFit) {
        if (this.sizeToFit != sizeToFit) {
            this.sizeToFit = sizeToFit;
            if (sizeToFit) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                refreshTextSize();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            }
        }
        return this;
    }

    public float getBaseTextSize() {
        return baseTextSize;
    }

    /**
     * Set the base text size to the given value interpreted as scaled pixel
     * units. This size is adjusted based on the current density and user font
     * size preference.
     *
     * @param size The scaled pixel size.
     */
    public void setBaseTextSize(float size) {
        setBaseTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Set the base text size to a given unit and value. See
     * {@link TypedValue} for the possible dimension units.
     * Ignored while the text size is being adjusted.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setBaseTextSize(int unit, float size) {
        if (!isResizing) {
            Context context = textView.getContext();
            Resources resources = Resources.getSystem();

            if (context != null) {
                resources = context.getResources();
            }

            setBaseTextSizeInternal(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
        }
    }

    /**
     * Set the base text size to the given value.
     */
    private void setBaseTextSizeInternal(float baseTextSize) {
        if (this.baseTextSize != baseTextSize) {
            this.baseTextSize = baseTextSize;
        }
    }

    private void refreshTextSize() {
        float oldTextSize = textView.getTextSize();
        isResizing = true;
        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        isResizing = false;
        float newTextSize = textView.getTextSize();
        if (newTextSize != oldTextSize) {
            notifyTextSizeChanged(newTextSize, oldTextSize);
        }
    }

    private void notifyTextSizeChanged(float newTextSize, float oldTextSize) {
        if (listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChanged(newTextSize, oldTextSize);
            }
        }
    }

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float textSize, float oldTextSize);
    }
}
