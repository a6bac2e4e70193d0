package com.mivaro.live2.entity;

import java.util.List;

public class GroupEntity {
    public String commtorDesc;
    public String groupBeginTime;
    public String groupEndTime;
    public String groupNumber;
    public String groupPrice;
    public OrderListEntityBean orderListEntity;
    public String originalPrice;
    public String sectionBeginTime;
    public String sectionId;

    public static class OrderListEntityBean {
        public String currentNumber;
        public String goodsNo;
        public String groupNo;
        public String groupNumber;
        public String groupStatus;
    }
}
