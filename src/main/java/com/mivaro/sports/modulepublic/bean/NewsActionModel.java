package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * Where tapping a news item leads: target says how ("native" for an in-app page link), link is
 * the address.
 */
public class NewsActionModel implements Serializable {
    public String target;
    public String link;
}
