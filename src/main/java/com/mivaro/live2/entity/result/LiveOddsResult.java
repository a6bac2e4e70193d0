/*
 * Response wrapper extending NewBaseResult whose data field holds the odds entity.
 */
package com.mivaro.live2.entity.result;

import com.mivaro.live.entity.result.NewBaseResult;

public class LiveOddsResult extends NewBaseResult {

    public LiveOddsEntity data;
}
