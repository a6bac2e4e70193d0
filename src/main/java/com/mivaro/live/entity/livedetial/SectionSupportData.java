/*
 * Wraps the section's show flag and its program list of like and dislike entries, which
 * LiveDetialEntity searches by program id. programList has no default, so it may be null.
 */
package com.mivaro.live.entity.livedetial;

import com.mivaro.live.entity.PraiseOrUnPraiseEntity;

import java.io.Serializable;
import java.util.List;

public class SectionSupportData implements Serializable{

    private String showFlag = "";
    private List<PraiseOrUnPraiseEntity> programList;

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public List<PraiseOrUnPraiseEntity> getProgramList() {
        return programList;
    }

    public void setProgramList(List<PraiseOrUnPraiseEntity> programList) {
        this.programList = programList;
    }

}
