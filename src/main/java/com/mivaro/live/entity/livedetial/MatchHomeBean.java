/*
 * Holds the home team's support count both as an int and as a display String, starting at 0 and
 * empty, and matches MatchGuestBean field for field.
 */
package com.mivaro.live.entity.livedetial;

import java.io.Serializable;

public  class MatchHomeBean implements Serializable{

    public int supportNum = 0;
    public String supportShowNum = "";

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public String getSupportShowNum() {
        return supportShowNum;
    }

    public void setSupportShowNum(String supportShowNum) {
        this.supportShowNum = supportShowNum;
    }
}
