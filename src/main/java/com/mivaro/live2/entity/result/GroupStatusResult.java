package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.pojos.result.IResult;

public class GroupStatusResult extends IResult {
    public String code;
    public DataBean data;

    public static class DataBean {
        public String currentNumber;
        public String groupNumber;
        public String groupStatus;
    }
}
