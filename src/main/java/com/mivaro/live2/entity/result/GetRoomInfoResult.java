package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** The room's info: its switches (configList), teams and topic. */
public class GetRoomInfoResult extends BaseResult {
    public RoomInfoData data;
}
