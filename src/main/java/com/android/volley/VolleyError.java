package com.android.volley;

/** A failed request, with the tags of the request that failed. */
public class VolleyError extends Exception {

    private Object tag;
    private Object tag2;

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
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
}
