package com.android.volley.pojos.params;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.parser.IParser;
import com.android.volley.pojos.result.IResult;

/**
 * A request: the URL is {@link #getHost()} (or the request manager's host when that is empty)
 * followed by {@link #getAction()}; the subclass's own instance fields are the request's
 * parameters. The bookkeeping here (tags, timeout, flags) is never sent.
 */
public abstract class IParams {

    @JsonIgnore
    private transient Object tag;
    @JsonIgnore
    private transient Object tag2;
    @JsonIgnore
    private transient int timeOut = 10000;
    @JsonIgnore
    private transient boolean extFlag2;

    public abstract String getAction();

    public abstract Class<? extends IResult> getResultClass();

    /** The base URL; null or "" means the request manager's host. */
    public String getHost() {
        return null;
    }

    /** False (the default): the common parameters and the login are added; true: only the fields. */
    public boolean getExtFlag() {
        return false;
    }

    /** A parser that replaces the default Gson parse into {@link #getResultClass()}, or null. */
    public IParser getParser() {
        return null;
    }

    /** Timeout in milliseconds. */
    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isJson() {
        return true;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag2() {
        return tag2;
    }

    public void setTag2(Object tag2) {
        this.tag2 = tag2;
    }

    public void setExtFlag2(boolean extFlag2) {
        this.extFlag2 = extFlag2;
    }

    public boolean isExtFlag2() {
        return extFlag2;
    }
}
