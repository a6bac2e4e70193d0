/*
 * Stand-in for com.chanven.lib.cptr.PtrClassicFrameLayout of chanven's CommonPullToRefresh 1.1.x
 * (not served): the PtrFrameLayout the app's layouts use; its header is the one the code sets.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
