package com.mivaro.live2.entity.result;

import java.io.Serializable;

/** A backpack entry: the prop id, how many the user owns, and the prop's details. */
public class PropBackListData implements Serializable {
    public String propId;
    public String num;
    public Detail detail;

    public static class Detail implements Serializable {
        public String name;
        public String propType;
        public String superCode;
        public String barIcon;
        public String barEffect;
        public String sendIcon;
        public String sendEffect;
    }
}
