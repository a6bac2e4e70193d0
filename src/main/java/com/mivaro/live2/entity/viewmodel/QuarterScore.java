/*
 * Serializable host and guest scores for one quarter, kept as strings.
 */
package com.mivaro.live2.entity.viewmodel;

import java.io.Serializable;

public class QuarterScore implements Serializable {
    public String quarter;
    public String hostScore;
    public String guestScore;
}
