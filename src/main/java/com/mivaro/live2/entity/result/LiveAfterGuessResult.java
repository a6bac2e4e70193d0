package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** The after-game guess page of a match. */
public class LiveAfterGuessResult extends BaseResult {
    public LiveAfterGuessInfoEntity data;
}
