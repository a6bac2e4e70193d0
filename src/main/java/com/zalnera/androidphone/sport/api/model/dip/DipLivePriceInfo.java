package com.zalnera.androidphone.sport.api.model.dip;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The price strategy of a live section (the nested "livePriceInfo" JSON).
 */
public class DipLivePriceInfo implements Serializable {
    public String title;
    public ArrayList<DipSellPolicy> sellPolicy;
}
