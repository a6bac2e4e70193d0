package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BehaviorRecyclerView extends android.support.v7.widget.RecyclerView {

    public BehaviorRecyclerView(Context context) {
        this(context, null);
    }

    public BehaviorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
