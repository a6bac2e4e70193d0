package com.mivaro.live2.entity;

import com.android.volley.pojos.result.IResult;

import java.util.List;

/** Which sections the user may watch: one entry per section id. */
public class ListValidEntity extends IResult {
    public List<ContentBean> content;

    public static class ContentBean {
        public String sectionId;
        public boolean valid;
    }
}
