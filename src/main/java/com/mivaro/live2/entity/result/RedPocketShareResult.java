/*
 * BaseResult subclass carrying a ShareData whose only value is leftAmount, a String.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class RedPocketShareResult extends BaseResult {

    public ShareData data;

    public class ShareData {
        public String leftAmount;
    }

}
