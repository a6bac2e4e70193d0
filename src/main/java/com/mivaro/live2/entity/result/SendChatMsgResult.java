/*
 * BaseResult subclass whose data holds a ChatResultData with one ForbiddenInfoEntity.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.ForbiddenInfoEntity;

public class SendChatMsgResult extends BaseResult {

    public ChatResultData data;

    public class ChatResultData {
        public ForbiddenInfoEntity forbiddenInfo;
    }

}
