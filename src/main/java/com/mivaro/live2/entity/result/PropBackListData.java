package com.mivaro.live2.entity.result;

import java.util.List;

public class PropBackListData {
    public DetailBean detail;
    public String num;
    public String propId;

    public static class DetailBean {
        public String barEffect;
        public String barIcon;
        public String name;
        public String propType;
        public String sendEffect;
        public String sendIcon;
        public String superCode;
    }
}
