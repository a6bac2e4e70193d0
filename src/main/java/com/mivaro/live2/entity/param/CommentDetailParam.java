/*
 * Describes a GET request to CommonConstants.COMMENT_DETAIL_HOST with an empty action, carrying
 * cmntId. The result type is CommentDetailResult, and both extension flags are fixed at true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.CommentDetailResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 获取评论详情
 */
public class CommentDetailParam extends JGetParams {

    /**
     * Left null until the caller assigns it; nothing here checks it before the request is built.
     */
    public String cmntId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return CommonConstants.COMMENT_DETAIL_HOST;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CommentDetailResult.class;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
