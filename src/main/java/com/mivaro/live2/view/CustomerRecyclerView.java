package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomerRecyclerView extends android.support.v7.widget.RecyclerView {

    public CustomerRecyclerView(Context context) {
        this(context, null);
    }

    public CustomerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
