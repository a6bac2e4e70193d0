/*
 * Response to a treasure user-state report, whose payload is a single string in data.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class TreasureReportUserStateResult extends BaseResult {
    public String data;
}
