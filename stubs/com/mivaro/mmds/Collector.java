package com.mivaro.mmds;

/**
 * Stand-in for the device data collector of the anti-fraud SDK (com.mivaro.mmds): the scenes a
 * collection is made for.
 */
public class Collector {

    public enum SCENE {
        OTHER
    }
}
