/*
 * Comment label text with an int selection flag that starts at 0.
 */
package com.mivaro.live2.entity;

public class CommentLabelBean {

    public int isSelected = 0;

    public String comment;
}
