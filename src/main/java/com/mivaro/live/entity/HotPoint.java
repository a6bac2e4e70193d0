package com.mivaro.live.entity;

import java.io.Serializable;

/** The hot-topic line of a live list entry. */
public class HotPoint implements Serializable {
    public String desc;
}
