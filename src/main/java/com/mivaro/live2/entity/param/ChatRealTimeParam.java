/*
 * Describes a GET request to SportsServiceUrls.realGuessQuestionActiveUrl with an empty action.
 * The only value it carries is questionId, and the response type is ChatRealTimeResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.ChatRealTimeResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class ChatRealTimeParam extends JGetParams {


    public String questionId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return ChatRealTimeResult.class;
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.realGuessQuestionActiveUrl;
    }

}
