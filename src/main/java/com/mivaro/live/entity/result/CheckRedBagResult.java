package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.CheckRedBagEntity;

/** The live events of a match (queryEvent.do). */
public class CheckRedBagResult extends BaseResult {
    public CheckRedBagEntity data;
}
