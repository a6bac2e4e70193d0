/*
 * GET parameters for CommonConstants.USER_COMMENT_URL with an empty action and UserCommentEntity
 * as the result type; its only field, cmntId, has the same name as the one SendCommentParam posts.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.UserCommentEntity;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class UserCommentParam extends JGetParams {

    public String cmntId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return CommonConstants.USER_COMMENT_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return UserCommentEntity.class;
    }
}
