/*
 * Stores the guess-activity settings of a live detail: a show flag, the activity id, a guess
 * count, a status and a web URL. The fields are private with matching accessors, and they start as
 * empty Strings and zero, so a read before any set returns those values.
 */
package com.mivaro.live.entity.livedetial;

import java.io.Serializable;

public class ActGuessData implements Serializable{

    private String showFlag = "";
    private String guessActId = "";
    private int guessNum = 0;
    private String status = "";
    private String wapUrl = "";

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public String getGuessActId() {
        return guessActId;
    }

    public void setGuessActId(String guessActId) {
        this.guessActId = guessActId;
    }

    public int getGuessNum() {
        return guessNum;
    }

    public void setGuessNum(int guessNum) {
        this.guessNum = guessNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }
}
