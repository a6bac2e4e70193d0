package com.mivaro.assembly.entity;

import android.text.TextUtils;

/**
 * A label of the user (e.g. a team, type 8) sent to the label service. Two labels are the same
 * when both id and type match, so a set keeps each once.
 */
public class AssemblyUserLabel {
    private String labelId;
    private int labelType;

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AssemblyUserLabel)) {
            return false;
        }
        AssemblyUserLabel other = (AssemblyUserLabel) o;
        return labelType == other.labelType && TextUtils.equals(labelId, other.labelId);
    }

    @Override
    public int hashCode() {
        return 31 * (labelId == null ? 0 : labelId.hashCode()) + labelType;
    }
}
