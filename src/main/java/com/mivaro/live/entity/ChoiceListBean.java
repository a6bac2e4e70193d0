package com.mivaro.live.entity;

import java.util.List;

public class ChoiceListBean {
    public String choiceStatus;
    public String cid;
    public String gid;
    public String joinRate;
    public String line;
    public String odds;
    public String questionOption;
    public String text;
    public String getChoiceStatus() {
        return choiceStatus;
    }
    public String getCid() {
        return cid;
    }
    public String getGid() {
        return gid;
    }
    public String getJoinRate() {
        return joinRate;
    }
    public String getOdds() {
        return odds;
    }
    public String getQuestionOption() {
        return questionOption;
    }
    public String getText() {
        return text;
    }
    public void setChoiceStatus(String choiceStatus) {
        this.choiceStatus = choiceStatus;
    }
    public void setJoinRate(String joinRate) {
        this.joinRate = joinRate;
    }
    public void setOdds(String odds) {
        this.odds = odds;
    }
    public void setText(String text) {
        this.text = text;
    }
}
