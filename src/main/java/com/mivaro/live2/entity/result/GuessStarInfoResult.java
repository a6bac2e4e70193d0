/*
 * Response wrapper whose data field holds the star guess info entity.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.GuessStarInfoEntity;

public class GuessStarInfoResult extends BaseResult{

	public GuessStarInfoEntity data;
}
