package com.mivaro.assembly.entity;

import java.io.Serializable;

/**
 * A label the user follows (a team), as the follow tabs show it: an id and a logo. An empty
 * label (all fields "") stands for the "all" tab.
 */
public class AssemblyLabelBean implements Serializable {
    private String labelId;
    private String labelName;
    private int labelType;
    private String labelLogo;

    public AssemblyLabelBean(String labelId, String labelName, int labelType, String labelLogo) {
        this.labelId = labelId;
        this.labelName = labelName;
        this.labelType = labelType;
        this.labelLogo = labelLogo;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelLogo() {
        return labelLogo;
    }
}
