/*
 * Holds the guest team's support count both as an int and as display text, starting at 0 and
 * empty; MatchHomeBean has the same shape for the home side.
 */
package com.mivaro.live.entity.livedetial;

import java.io.Serializable;

public class MatchGuestBean implements Serializable{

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
