/*
 * Response wrapper whose data field carries a list of ad detail entities.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.AdDetailEntity;

import java.util.List;

public class AdDetailResult extends BaseResult {
    public List<AdDetailEntity> data;
}
