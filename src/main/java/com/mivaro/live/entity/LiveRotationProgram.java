/*
 * Mutable programme record filled from one of three source types through the cover overloads. Each
 * overload copies the timing, seek and name fields, returns this so calls can be chained, and
 * leaves the object untouched when given null. The overloads differ in which extra fields they
 * copy, so fields a source lacks keep their earlier values.
 */
package com.mivaro.live.entity;

public class LiveRotationProgram {
    public String sectionEndTime;
    public String sectionEndTimestamp;
    public String sectionName;
    public String sectionStartTime;
    public String sectionStartTimestamp;
    public String curSeek;
    public String seekTime;

    public String status;

    public String id;

    /**
     * Copies the timing, seek, name and status fields but not id, so a previously set id survives.
     */
    public LiveRotationProgram cover(LiveRotationListResultEntity.LiveRotationSection source) {
        if (source != null) {
            sectionEndTime = source.sectionEndTime;
            sectionEndTimestamp = source.sectionEndTimestamp;
            curSeek = source.curSeek;
            seekTime = source.seekTime;
            sectionStartTime = source.sectionStartTime;
            sectionStartTimestamp = source.sectionStartTimestamp;

            sectionName = source.sectionName;
            status = source.status;
        }
        return this;
    }

    /**
     * Copies neither status nor id, so both keep whatever an earlier cover or assignment left.
     */
    public LiveRotationProgram cover(LiveRotationDetailResultEntity.LiveRotationSection source) {
        if (source != null) {
            sectionEndTime = source.sectionEndTime;
            sectionEndTimestamp = source.sectionEndTimestamp;
            curSeek = source.curSeek;
            seekTime = source.seekTime;
            sectionStartTime = source.sectionStartTime;
            sectionStartTimestamp = source.sectionStartTimestamp;

            sectionName = source.sectionName;
        }
        return this;
    }

    /**
     * Maps differently named fields, for example endTime to sectionEndTime and startTimeStamp to
     * sectionStartTimestamp. This is the only overload that also sets id.
     */
    public LiveRotationProgram cover(LiveRotationProgramItemData source) {
        if (source != null) {
            sectionEndTime = source.endTime;
            sectionEndTimestamp = source.endTimeStamp;
            curSeek = source.curSeek;
            seekTime = source.seekTime;
            sectionStartTime = source.startTime;
            sectionStartTimestamp = source.startTimeStamp;

            sectionName = source.name;
            status = source.status;
            id = source.id;
        }
        return this;
    }

    /**
     * Prints all nine fields, with nulls shown as null.
     */
    @Override
    public String toString() {
        return "LiveRotationProgram{" +
                "sectionEndTime='" + sectionEndTime + '\'' +
                ", sectionEndTimestamp='" + sectionEndTimestamp + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", sectionStartTime='" + sectionStartTime + '\'' +
                ", sectionStartTimestamp='" + sectionStartTimestamp + '\'' +
                ", curSeek='" + curSeek + '\'' +
                ", seekTime='" + seekTime + '\'' +
                ", status='" + status + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
