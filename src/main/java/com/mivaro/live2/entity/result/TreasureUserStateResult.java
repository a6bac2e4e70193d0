/*
 * Response listing a user's treasure task states: data wraps the list of TaskStatEntity items.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.TaskStatEntity;

import java.util.List;

public class TreasureUserStateResult extends BaseResult {

    public TreasureUserStateData data;

    public static class TreasureUserStateData {
        public List<TaskStatEntity> taskStateList;
    }
}
