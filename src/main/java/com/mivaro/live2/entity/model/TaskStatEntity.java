package com.mivaro.live2.entity.model;

public class TaskStatEntity {
    public String taskId;//任务id
    public String rewardId;//奖品id
    /**
     * Flags are "0"/"1" strings, and their senses differ. gainFlag "0" means already claimed,
     * while compFlag "0" means not done.
     */
    public String compFlag;//完成标志	0未完成，1完成
    public String gainFlag;//领取状态	0已领取 1可领取
}
