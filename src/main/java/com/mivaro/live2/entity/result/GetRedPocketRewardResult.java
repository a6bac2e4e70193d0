/*
 * Response wrapper whose data carries cash and physical gift lists.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class GetRedPocketRewardResult extends BaseResult{
    public GiftRecordData data;
}
