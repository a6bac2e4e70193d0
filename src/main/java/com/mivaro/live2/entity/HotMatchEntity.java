package com.mivaro.live2.entity;

import com.mivaro.live.entity.LiveListResultEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/** Recent hot matches, grouped by date key in the server's order. */
public class HotMatchEntity implements Serializable {
    public LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> list;
}
