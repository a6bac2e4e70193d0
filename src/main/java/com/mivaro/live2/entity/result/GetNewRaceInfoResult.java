package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.MatchActionEntity;

/** Refreshed match events: base info (scores), statistics, timeline and UFC data. */
public class GetNewRaceInfoResult extends BaseResult {
    public MatchActionEntity data;
}
