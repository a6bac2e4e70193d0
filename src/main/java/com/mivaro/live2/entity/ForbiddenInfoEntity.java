package com.mivaro.live2.entity;

import java.io.Serializable;

/** Why and how long (remainTime, in seconds) the user may not chat. */
public class ForbiddenInfoEntity implements Serializable {
    public String ruleId;
    public String ruleName;
    public String remainTime;
}
