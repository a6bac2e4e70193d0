package com.mivaro.live2.entity;

import java.io.Serializable;

/**
 * A group-buy offer of a section, built from its goods properties; orderListEntity is the
 * user's group order when there is one.
 */
public class GroupEntity implements Serializable {
    public String sectionId;
    public String sectionBeginTime;
    public String commtorDesc;
    public double originalPrice;
    public String groupPrice;
    public String groupBeginTime;
    public String groupEndTime;
    public String groupNumber;
    public GroupBookOrderListEntity.DataBean orderListEntity;
}
