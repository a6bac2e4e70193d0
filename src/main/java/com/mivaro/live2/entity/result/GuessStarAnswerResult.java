/*
 * Response wrapper whose data field holds the star guess answer entity.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.GuessStarAnswerEntity;

public class GuessStarAnswerResult extends BaseResult {

	public GuessStarAnswerEntity data;
}
