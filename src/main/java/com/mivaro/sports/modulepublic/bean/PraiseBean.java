package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * A stored praise state of one item; the type tells which kind of item was praised.
 */
public class PraiseBean implements Serializable {
    private String id;
    private String status;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
