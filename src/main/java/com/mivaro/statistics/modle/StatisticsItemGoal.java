/*
 * Serializable pair of home and guest goal details: event ints, names and time strings.
 */
package com.mivaro.statistics.modle;

import java.io.Serializable;

public class StatisticsItemGoal implements Serializable {
    public int homeEvent;
    public int guestEvent;
    public String homeName;
    public String guestName;
    public String homeTime;
    public String guestTime;
}
