/*
 * Result type that adds only a public data payload holding the competition tab list to BaseResult.
 */
package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live.entity.CompetitionTabListDataEntity;

public class CompetitionTabListResultEntity extends BaseResult {
    public CompetitionTabListDataEntity data;
}
