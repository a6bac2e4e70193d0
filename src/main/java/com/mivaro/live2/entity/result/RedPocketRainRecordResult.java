/*
 * BaseResult subclass whose data field holds a GiftRecordData from this package.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class RedPocketRainRecordResult extends BaseResult {

    public GiftRecordData data;

}
