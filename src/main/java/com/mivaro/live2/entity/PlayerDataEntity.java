package com.mivaro.live2.entity;

public class PlayerDataEntity {

    /**
     * topDesc : 进球/点球
     * penalty : 0
     * itemValue : 4/1
     * itemName : 进球/点球
     */

    public String topDesc;
    public String penalty;
    /**
     * The sample gives combined text such as "4/1". Split it on "/" to get 4 and 1.
     */
    public String itemValue;
    public String itemName;

}
