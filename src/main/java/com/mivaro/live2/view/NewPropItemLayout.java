/*
 * Reuses PropItemLayout but inflates live_prop_item_layout and binds the home and guest item views
 * from that layout; the base class is expected to call getLayoutId and findItemViews and to supply
 * rootView.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.mivaro.live.R;

public class NewPropItemLayout extends PropItemLayout {
    public NewPropItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewPropItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPropItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_prop_item_layout;
    }

    @Override
    protected void findItemViews() {
        homeItem = rootView.findViewById(R.id.home_item);
        guestItem = rootView.findViewById(R.id.guest_item);
    }
}
