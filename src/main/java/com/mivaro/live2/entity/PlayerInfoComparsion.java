/*
 * One compared item: its name plus the host and guest team player values.
 */
package com.mivaro.live2.entity;

import com.mivaro.live2.entity.viewmodel.BasketballPlayerInfo;

import java.io.Serializable;

public class PlayerInfoComparsion implements Serializable{
    public BasketballPlayerInfo hostTeam;
    public BasketballPlayerInfo guestTeam;
    public String itemName;
}
