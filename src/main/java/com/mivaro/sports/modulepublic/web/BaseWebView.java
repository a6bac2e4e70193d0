package com.mivaro.sports.modulepublic.web;

import android.content.Context;
import android.util.AttributeSet;

public class BaseWebView extends android.webkit.WebView {

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
