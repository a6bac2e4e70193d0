package com.mivaro.live.entity;

/** Support/against counts of a program, with the display strings the server formats. */
public interface Praisable {
    int getSupportNum();

    void setSupportNum(int supportNum);

    int getAgainstNum();

    void setAgainstNum(int againstNum);

    String getSupportShowNum();

    String getAgainstShowNum();
}
