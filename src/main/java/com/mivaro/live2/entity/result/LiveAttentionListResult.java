/*
 * Response wrapper whose data field holds the followed-matches payload.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class LiveAttentionListResult extends BaseResult {


    public LiveAttentionListDataEntity data;
}
