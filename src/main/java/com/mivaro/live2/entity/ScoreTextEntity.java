/*
 * Serializable pair of a score string and its accompanying text.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;

public class ScoreTextEntity implements Serializable {
    public String score;
    public String text;
}
