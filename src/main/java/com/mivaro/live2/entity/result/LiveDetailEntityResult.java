package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.LiveDetailEntity;

/** The live detail of a section. */
public class LiveDetailEntityResult extends BaseResult {
    public LiveDetailEntity data;
}
