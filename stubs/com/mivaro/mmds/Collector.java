// Stand-in (stubs/) for the anti-fraud data collector SDK, which cannot be had here: com.mivaro.mmds.Collector.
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
