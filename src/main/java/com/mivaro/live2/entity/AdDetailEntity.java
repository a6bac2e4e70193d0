package com.mivaro.live2.entity;

import java.util.List;

public class AdDetailEntity {
    public ExtendedBean extended;
    public List<MaterialBean> material;
    public MonitorBean monitor;
    public String posid;
    public String style;

    public static class ExtendedBean {
        public String SDKmonitor;
    }

    public static class MaterialBean {
        public String deeplink;
        public String img;
        public String link;
        public String text;
        public void size() {
            // TODO
        }
    }

    public static class MonitorBean {
        public String click;
        public String start;
    }
}
