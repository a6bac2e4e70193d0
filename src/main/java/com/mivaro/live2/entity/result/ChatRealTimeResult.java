/*
 * Response wrapper whose data field holds one real-time chat entity.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.ChatRealTimeEntity;

public class ChatRealTimeResult extends BaseResult{
	public ChatRealTimeEntity data;
}
