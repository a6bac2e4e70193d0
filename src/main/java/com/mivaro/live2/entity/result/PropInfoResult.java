package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** One prop's details, asked for when a message names a prop not in the cache. */
public class PropInfoResult extends BaseResult {
    public PropInfoList data;
}
