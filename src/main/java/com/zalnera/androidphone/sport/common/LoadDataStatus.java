package com.zalnera.androidphone.sport.common;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kinds of list load: the first load, a next page, a pull-down (previous) refresh and a live score
 * refresh. Values are marked with {@link Status}.
 */
public final class LoadDataStatus {
    public static final int LOAD_FIRST = 0;
    public static final int LOAD_MORE = 1;
    public static final int LOAD_PRE = 2;
    public static final int LOAD_SCORE = 3;

    @IntDef({LOAD_FIRST, LOAD_MORE, LOAD_PRE, LOAD_SCORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    private LoadDataStatus() {
    }
}
