package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One ad of the ad server: its slot (posid), display style ("t_ad_0".."t_ad_2"), the materials
 * (the first one is shown) and the monitor URLs reported on exposure and click.
 */
public class AdDetailEntity implements Serializable {
    public String posid;
    public String style;
    public List<MaterialBean> material;
    public MonitorBean monitor;
    public ExtendedBean extended;

    public static class MaterialBean implements Serializable {
        public String img;
        public String text;
        public String link;
        public String deeplink;
    }

    public static class MonitorBean implements Serializable {
        public String start;
        public String click;
    }

    public static class ExtendedBean implements Serializable {
        public String SDKmonitor;
    }
}
