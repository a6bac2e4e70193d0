package com.mivaro.live.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class CheckVipExpiredResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String expiredFlag;
    }
}
