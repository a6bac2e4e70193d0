/*
 * Handler that holds its target only weakly, so queued messages cannot keep it alive; getObject
 * returns null once the target is collected, which subclasses must check.
 */
package com.mivaro.statistics.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandlerTemplate<T> extends Handler {

    private final WeakReference<T> mContext;

    public WeakHandlerTemplate(T context) {
        super();
        mContext = new WeakReference<T>(context);
    }

    public WeakHandlerTemplate(T context, Callback lCallback) {
        super(lCallback);
        mContext = new WeakReference<T>(context);
    }

    protected T getObject() {
        if (mContext != null) {
            return mContext.get();
        }
        return null;
    }
}
