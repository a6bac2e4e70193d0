package com.mivaro.live.entity.result;

import java.util.List;
import com.mivaro.live.entity.result.NewBaseResult;

public class SupportTeamResult extends NewBaseResult {
    public String retCode;
    public String tag;
    public String tag2;
    public String getTag() {
        return tag;
    }
    public String getTag2() {
        return tag2;
    }
}
