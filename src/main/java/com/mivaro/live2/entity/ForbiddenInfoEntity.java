package com.mivaro.live2.entity;

import java.util.List;

public class ForbiddenInfoEntity {
    public String remainTime;
    public String ruleId;
    public String ruleName;
}
