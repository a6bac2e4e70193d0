/*
 * Serializable model for one basketball player: id, name, number, logo and an item value, all
 * strings.
 */
package com.mivaro.live2.entity.viewmodel;

import java.io.Serializable;

public class BasketballPlayerInfo implements Serializable {

    public String playerId;
    public String playerName;
    public String playerNo;
    public String playerLogo;
    public String itemValue;

}
