package com.mivaro.sport.dlna.data;

/** Ad URLs of the casting screens. */
public class AdUrlConfig {

    /** The module's ad URLs come with the ad data (LiveApiUrls holds the ad host), so nothing is set here. */
    public static void initAdUrl() {
    }
}
