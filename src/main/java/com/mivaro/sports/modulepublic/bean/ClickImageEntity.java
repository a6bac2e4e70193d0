package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * An image opened in the full-screen picture viewer.
 */
public class ClickImageEntity implements Serializable {
    public String url;

    public ClickImageEntity(String url) {
        this.url = url;
    }
}
