/*
 * Response wrapper whose data field holds the guess timer info entity.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.GuessTimerInfoEntity;

public class GuessTimerInfoResult extends BaseResult {
    public GuessTimerInfoEntity data;
}
