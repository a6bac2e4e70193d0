package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * The star card pushed to the player; only its main card is shown.
 */
public class StarCardInfoEntity implements Serializable {
    public MainCardInfo mainCardInfo;

    public static class MainCardInfo implements Serializable {
        public String mainCardId;
    }
}
