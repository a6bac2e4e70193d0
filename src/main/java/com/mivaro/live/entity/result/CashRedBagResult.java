package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.CashGiftEntity;

/** A cash red-bag activity's set-up (actConfig.do). */
public class CashRedBagResult extends BaseResult {
    public CashGiftEntity data;
}
