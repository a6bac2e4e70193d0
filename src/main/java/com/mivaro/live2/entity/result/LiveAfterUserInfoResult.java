package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** The user's guessing summary of a match. */
public class LiveAfterUserInfoResult extends BaseResult {
    public UserGuessInfo data;
}
