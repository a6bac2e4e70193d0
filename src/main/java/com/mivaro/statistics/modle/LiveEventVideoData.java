/*
 * Serializable response body for event highlights: the clip list, event icon strings keyed by
 * name, and a next block.
 */
package com.mivaro.statistics.modle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LiveEventVideoData implements Serializable {

    public List<LiveEventVideo> videoList;
    public Map<String, String> eventIcons;
    public Next next;

    public static class Next implements Serializable{

        public String rollingSecond;
        public String ids;

    }

}
