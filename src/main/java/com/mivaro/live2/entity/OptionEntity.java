/*
 * A review option pairing an id with a display name; Serializable.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;

/**
 * 评价选项
 */
public class OptionEntity implements Serializable{

    public String optionId;

    public String optionName;
}
