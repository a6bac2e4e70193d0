package com.mivaro.live2.entity.result;

import com.android.volley.pojos.result.IResult;

/** State of a group buy: group size, members so far and status; code "0" is success. */
public class GroupStatusResult extends IResult {
    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int groupNumber;
        public int currentNumber;
        public String groupStatus;
    }
}
