package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;

/** What a grab of a cash red bag caught. */
public class CashGrabRedBagResult extends BaseResult {
    public CashGrabRedBagEntity data;
}
