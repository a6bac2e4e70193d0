/*
 * Response wrapper whose data field holds a single cash share entity.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.CashCommShareEntity;

public class CashCommShareResult extends BaseResult{
	public CashCommShareEntity data;
}
