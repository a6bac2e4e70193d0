/*
 * Response wrapper whose data object carries the guessList of MyGuessEntity items for a match.
 */
package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.personal.entity.MyGuessEntity;

import java.util.List;

public class ThisMatchesGuessResult extends BaseResult {
    public ThisMatchBean data;

    public class ThisMatchBean {
        public List<MyGuessEntity> guessList;
    }
}
