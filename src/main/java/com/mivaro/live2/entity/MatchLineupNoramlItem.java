package com.mivaro.live2.entity;

/** A lineup row of up to four players, each with number, name and position. */
public class MatchLineupNoramlItem {
    public String playerNumOne;
    public String playerNameOne;
    public String positionNameOne;
    public String playerNumTwo;
    public String playerNameTwo;
    public String positionNameTwo;
    public String playerNumThree;
    public String playerNameThree;
    public String positionNameThree;
    public String playerNumFour;
    public String playerNameFour;
    public String positionNameFour;
}
