/*
 * Describes a POST request, extending JPostParams, to CommonConstants.USER_REAL_GUESS_HOST with an
 * empty action. It carries an int array of questions, and the result type is LiveRealQuizResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.LiveRealQuizResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class GetUserRealGuessDataParam extends JPostParams {

    /**
     * Null until assigned; this is the only array-typed request field in these classes.
     */
    public int[] questions;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return CommonConstants.USER_REAL_GUESS_HOST;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveRealQuizResult.class;
    }
}
