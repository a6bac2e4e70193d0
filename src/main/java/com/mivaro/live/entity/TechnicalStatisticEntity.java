/*
 * Holds one named match statistic with raw and display values for the home and guest sides, all
 * starting as empty Strings.
 */
package com.mivaro.live.entity;

import java.io.Serializable;

public class TechnicalStatisticEntity implements Serializable{

    public String guest = "";
    public String home = "";
    public String name = "";
    public String showHomeItemValue = "";
    public String showGuestItemValue = "";
}
