/*
 * System chat message: a message id, a long timestamp and content with text, type, value and an
 * extend block of duration, icon, location and event type.
 */
package com.mivaro.live2.entity.model;

public class ChatSysMsg {
    public Content content;
    public String messageId;

    public long ts;

    public class Content {
        public Extend extend;
        public String text;
        public String type;
        public String value;
    }

    public class Extend {
        public String duration;
        public String icon;
        public String location;
        public String eventType;
    }
}
