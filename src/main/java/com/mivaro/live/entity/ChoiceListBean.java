package com.mivaro.live.entity;

import java.io.Serializable;

/**
 * One choice of a guess question. choiceStatus "1" means open (or, once settled, won) and "0"
 * closed (lost); odds and line change while the match runs and are refreshed in place.
 */
public class ChoiceListBean implements Serializable {
    public String cid;
    public String gid;
    public String text;
    public String odds;
    public String line;
    public String joinRate;
    public String choiceStatus;
    public String questionOption;

    public String getCid() {
        return cid;
    }

    public String getGid() {
        return gid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getJoinRate() {
        return joinRate;
    }

    public void setJoinRate(String joinRate) {
        this.joinRate = joinRate;
    }

    public String getChoiceStatus() {
        return choiceStatus;
    }

    public void setChoiceStatus(String choiceStatus) {
        this.choiceStatus = choiceStatus;
    }

    public String getQuestionOption() {
        return questionOption;
    }
}
