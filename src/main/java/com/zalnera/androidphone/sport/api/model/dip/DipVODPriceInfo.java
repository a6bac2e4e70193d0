package com.zalnera.androidphone.sport.api.model.dip;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The price strategy of an on-demand video (the nested "vodPriceInfo" JSON), for channelId.
 */
public class DipVODPriceInfo implements Serializable {
    public String channelId;
    public String title;
    public ArrayList<DipSellPolicy> sellPolicy;
}
