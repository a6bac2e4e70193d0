package com.mivaro.live.logic.model;

/**
 * The page a live list sits on, for statistics: pageKey picks the page's click codes and is
 * passed on as the page string; pageTitle is the page name reported with each click.
 */
public class PageInfo {
    private final String pageKey;
    private final String pageTitle;

    /** A page whose reported name is its key. */
    public PageInfo(String pageKey) {
        this(pageKey, pageKey);
    }

    public PageInfo(String pageKey, String pageTitle) {
        this.pageKey = pageKey;
        this.pageTitle = pageTitle;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
