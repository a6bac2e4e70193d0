/*
 * POST parameters for LiveApiUrls.GIFT_SHARE_URL with an empty action and RedPocketShareResult as
 * the result type; the single field userGiftId is set by the caller.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.RedPocketShareResult;

/**
 * description :
 * 红包分享的参数
 */
public class RedPocketShareParam extends JPostParams {

    public String userGiftId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.GIFT_SHARE_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RedPocketShareResult.class;
    }
}
