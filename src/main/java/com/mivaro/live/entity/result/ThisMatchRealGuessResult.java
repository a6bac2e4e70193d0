/*
 * Response wrapper whose data object carries the list of real-time guess orders for a match.
 */
package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.RealGuessEntity;

import java.util.List;

public class ThisMatchRealGuessResult extends BaseResult {
    public RealTimeData data;

    public class RealTimeData {
        public List<RealGuessEntity> orders;
    }
}
