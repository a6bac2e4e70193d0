/*
 * POST parameters for CommonConstants.SEND_COMMENT_URL with an empty action and BaseResult as the
 * result type. Tags and options travel as fastjson JSONArray values, while totalScore, cmntId and
 * content are plain strings set by the caller.
 */
package com.mivaro.live2.entity.param;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class SendCommentParam extends JPostParams {

    public JSONArray tagList;
    public JSONArray optionList;
    public String totalScore;
    public String cmntId;
    public String content;

    @Override
    public String getHost() {
        return CommonConstants.SEND_COMMENT_URL;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return BaseResult.class;
    }
}
