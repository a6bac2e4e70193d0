/*
 * A LinearLayout type that PinnedSectionListView requires of section views; section views of any
 * other type are never pinned.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.util.AttributeSet;

public class HeaderItemView extends android.widget.LinearLayout {

    public HeaderItemView(Context context) {
        this(context, null);
    }

    public HeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
