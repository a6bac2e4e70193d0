/*
 * Stand-in for com.umeng.socialize.media.UMWeb of the Umeng share SDK 6.x (not served): a web page
 * to share, with its title and description.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
