/*
 * Poll flag, seconds value and URL for picture-text messages, all strings.
 */
package com.mivaro.live2.entity.model;

/**
 *
 * 轮询
 */

public class PicTexPollData {
    public String pollFlag;
    public String pollSecond;
    public String pollUrl;
}
