/*
 * BaseResult subclass whose data field holds a single TreasureBoxData.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.TreasureBoxData;

public class TreasureBoxResult extends BaseResult {

    public TreasureBoxData data;
}
