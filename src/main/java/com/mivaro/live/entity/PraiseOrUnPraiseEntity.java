/*
 * Holds support and against counts, their display strings and the programme id, through the
 * Praisable interface. Two entities are equal exactly when their programme ids match.
 */
package com.mivaro.live.entity;

import java.io.Serializable;

public class PraiseOrUnPraiseEntity implements Praisable,Serializable {
    public int againstNum=0;
    public String againstShowNum="";
    public String programId="";
    public int supportNum=0;
    public String supportShowNum="";

    @Override
    public int getSupportNum() {
        return supportNum;
    }

    @Override
    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    @Override
    public int getAgainstNum() {
        return againstNum;
    }

    @Override
    public void setAgainstNum(int againstNum) {
        this.againstNum = againstNum;
    }

    @Override
    public String getSupportShowNum() {
        return supportShowNum;
    }

    @Override
    public String getAgainstShowNum() {
        return againstShowNum;
    }

    /**
     * Counts are ignored, so two entries for the same programme compare equal even when their
     * numbers differ. programId must stay non-null, because both this and hashCode dereference it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PraiseOrUnPraiseEntity that = (PraiseOrUnPraiseEntity) o;
        return  programId.equals(that.programId);
    }

    @Override
    public int hashCode() {
        // Based on programId alone, to stay consistent with equals.
        return programId.hashCode();
    }
}
