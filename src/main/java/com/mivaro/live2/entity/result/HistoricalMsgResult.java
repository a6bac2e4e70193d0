package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.MsgEntity;

import java.util.List;

/** The room's last messages, oldest first, each as the chat channel carries it. */
public class HistoricalMsgResult extends BaseResult {
    public List<MsgEntity> data;
}
