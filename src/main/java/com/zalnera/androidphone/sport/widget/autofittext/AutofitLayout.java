/*
 * Frame layout that gives each added child its own AutofitHelper. Each helper is configured from
 * the layout's sizeToFit, minTextSize and precision attributes and kept for lookup by view or by
 * child index.
 */
package com.zalnera.androidphone.sport.widget.autofittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.live.R;

import java.util.WeakHashMap;

public class AutofitLayout extends FrameLayout {
    /**
     * Keyed weakly by child view, so an entry disappears once its view is no longer referenced
     * elsewhere.
     */
    private WeakHashMap<View, AutofitHelper> childHelpers = new WeakHashMap<>();
    private boolean autoFit;
    private float minTextSize;
    private float precision;

    public AutofitLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        boolean sizeToFit = true;
        // -1 marks an attribute as unset; addView then leaves the helper's own default for that
        // value.
        int minTextSize = -1;
        float precision = -1F;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyleAttr, 0);
            sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = a.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, -1);
            precision = a.getFloat(R.styleable.AutofitTextView_precision, -1F);
            a.recycle();
        }
        this.autoFit = sizeToFit;
        this.minTextSize = minTextSize;
        this.precision = precision;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child must be a TextView; any other view fails this cast after it has already been
        // added.
        TextView tv = (TextView) child;
        // The helper starts with fitting on and no attributes, then takes the layout's settings;
        // the minimum size and precision are applied only when positive.
        AutofitHelper helper = AutofitHelper.create(tv)
                .setSizeToFit(autoFit);
        if (precision > 0) {
            helper.setPrecision(precision);
        }
        if (minTextSize > 0) {
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
        childHelpers.put(tv, helper);
    }

    public AutofitHelper getHelper(TextView textView){
        return childHelpers.get(textView);
    }

    public AutofitHelper getHelperAt(int index){
        // Returns null when the child at that index has no helper.
        return childHelpers.get(getChildAt(index));
    }
}
