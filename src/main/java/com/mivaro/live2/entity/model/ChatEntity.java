package com.mivaro.live2.entity.model;

import java.util.List;

public class ChatEntity {
    public ContentBean content;
    public String timestamp;

    public static class ContentBean {
        public String type;
        public PropInfo value;
    }
}
