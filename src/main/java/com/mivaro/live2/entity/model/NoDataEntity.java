package com.mivaro.live2.entity.model;

import com.mivaro.sports.modulepublic.bean.BaseEntity;

/** Placeholder row of the comment list; flag "NO_COMMENT" or "BAN_COMMENT". */
public class NoDataEntity extends BaseEntity {
    public String flag;
}
