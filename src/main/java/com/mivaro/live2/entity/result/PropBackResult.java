package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

/** The props in the user's backpack. */
public class PropBackResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<PropBackListData> list;
    }
}
