/*
 * A review tag with an id, a name, a positive flag and an int selection state that starts at 0.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;

/**
 * 评价标签
 */
public class CommentTagEntity implements Serializable{

    public String tagId;

    public int isSelected = 0;
    /**
     * 标签名
     */
    public String tagName;

    public String positiveFlag;
}
