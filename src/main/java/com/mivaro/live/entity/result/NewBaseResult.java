package com.mivaro.live.entity.result;

import java.util.List;
import com.android.volley.pojos.result.IResult;

public class NewBaseResult extends IResult {
    public String retCode;
    public String retMsg;
}
