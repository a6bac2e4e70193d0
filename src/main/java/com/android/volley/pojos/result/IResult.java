package com.android.volley.pojos.result;

import com.android.volley.annotation.JsonIgnore;

/** A parsed response; it carries back the tags of the request that asked for it. */
public class IResult {

    @JsonIgnore
    private transient Object tag;
    @JsonIgnore
    private transient Object tag2;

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
