package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * What a share sheet shares: a web link (url, title, content, icon) or an image (imgsBytes),
 * optionally with a topic for the text.
 */
public class ShareEntity implements Serializable {
    public String title;
    public String url;
    /** Description under the title; the share sheet falls back to a default text when empty. */
    public String content;
    /** Thumbnail image URL. */
    public String icon;
    /** Topic tag put before the text. */
    public String topic;
    /** An image to share instead of a link (PNG/JPEG bytes). */
    public byte[] imgsBytes;
}
