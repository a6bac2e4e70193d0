package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** The envelope of this request's answer; callers read nothing past retCode yet. */
public class GuessInviteCardImgResult extends BaseResult {
}
