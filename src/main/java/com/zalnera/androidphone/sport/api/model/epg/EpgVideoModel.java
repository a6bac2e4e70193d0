package com.zalnera.androidphone.sport.api.model.epg;

import java.io.Serializable;

/**
 * Programme-guide data of a video that the watch history keeps: cover image, length and plays.
 */
public class EpgVideoModel implements Serializable {
    /** Cover image URL. */
    public String sloturl;
    /** Length in seconds. */
    public String durationSecond;
    /** Play count. */
    public String pv;
}
