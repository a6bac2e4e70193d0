package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** Answer to an MVP vote; retCode "0" is success. */
public class VoteResult extends BaseResult {
}
