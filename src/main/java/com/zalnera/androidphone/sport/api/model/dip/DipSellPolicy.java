package com.zalnera.androidphone.sport.api.model.dip;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One way to get a paid programme, from the price strategy: type / sellType say which
 * ("buy_package", "buy_vod", "use_ticket", "use_sports_ticket"), ticketNum how many tickets the
 * user holds, priceList the prices of a single purchase.
 */
public class DipSellPolicy implements Serializable {
    public String type;
    public String sellType;
    public String ticketNum;
    public ArrayList<PriceInfo> priceList;

    public static class PriceInfo implements Serializable {
        /** Price in yuan, e.g. "12.9". */
        public String price;
    }
}
