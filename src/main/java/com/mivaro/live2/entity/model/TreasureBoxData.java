/*
 * Treasure box with its id, activity rule text and list of tasks.
 */
package com.mivaro.live2.entity.model;

import com.mivaro.live2.entity.result.TreasureBoxTaskEntity;

import java.util.List;

public class TreasureBoxData {
    public String treasureId;
    public String actRule;
    public List<TreasureBoxTaskEntity> taskList;
}
