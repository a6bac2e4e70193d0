/*
 * BaseResult subclass whose data field holds a single LivePicTextMsg.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.LivePicTextMsg;

public class PicTextResult extends BaseResult {
    public LivePicTextMsg data;
}
