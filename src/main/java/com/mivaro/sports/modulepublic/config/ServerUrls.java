package com.mivaro.sports.modulepublic.config;

/** URLs of the purchase and price services (test environment, placeholder hosts); no trailing slash. */
public class ServerUrls {

    public static String ajRoute = "http://aj-sit.example/aj-web";
    public static String livePriceInfoUrl = "http://price-sit.example/price-web/live/priceInfo.do";
    public static String vodPriceInfoUrl = "http://price-sit.example/price-web/vod/priceInfo.do";
}
