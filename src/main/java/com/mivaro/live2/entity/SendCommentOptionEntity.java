/*
 * Chosen option id and score string sent with a guessing submission.
 */
package com.mivaro.live2.entity;

/**
 *
 *发送竞猜信息
 */

public class SendCommentOptionEntity {

    public String optionId;
    public String score;
}
