/*
 * A plain bean of four string fields with getters and setters; nothing is checked or defaulted, so
 * each field stays null until its setter runs and any value, empty included, is kept as given.
 */
package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * A label (team, competition ...) the user picked; stored in the label tables.
 */
public class LabelSelectResult implements Serializable {
    /**
     * Nothing here ties the id to labelType, so each pair is stored exactly as the caller set it.
     */
    private String labelId;
    private String labelName;
    private String labelLogo;
    /** Label kind, e.g. "8" for a team. */
    private String labelType;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelLogo() {
        return labelLogo;
    }

    public void setLabelLogo(String labelLogo) {
        this.labelLogo = labelLogo;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }
}
