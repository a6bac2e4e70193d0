package com.mivaro.live.logic.model;

import java.util.List;

public class PageInfo {
    public String pageKey;
    public String pageTitle;
    public String getPageKey() {
        return pageKey;
    }
    public String getPageTitle() {
        return pageTitle;
    }
}
