package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class LiveDetailEntityResult extends BaseResult {
    public LiveDetailEntity data;

    public static class LiveDetailEntity {
    }
}
