/*
 * Holds only a tag id and, unlike CommentTagEntity, is not Serializable.
 */
package com.mivaro.live2.entity;

/**
 * 评价点Tag列表
 */
public class OptionTagEntity {

    public String tagId;
}
