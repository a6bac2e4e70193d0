package com.mivaro.live.entity;

import java.util.List;
import com.android.volley.pojos.result.IResult;

public class VipInfoResultEntity extends IResult {
    public ContentsBean contents;

    public static class ContentsBean {
        public void size() {
            // TODO
        }
    }
}
