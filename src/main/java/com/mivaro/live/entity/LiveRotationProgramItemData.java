/*
 * Programme row for RotationProgramModel, exposing schedule, status, seek and channel-name fields
 * through plain getters. LiveRotationProgram.cover copies most of these fields, but not isLast,
 * isPlaying or tvName.
 */
package com.mivaro.live.entity;

import com.mivaro.live.logic.model.RotationProgramModel;

public class LiveRotationProgramItemData implements RotationProgramModel.ProgramData {
    public String id;
    public String startTime;
    public String startTimeStamp;
    public String endTime;
    public String endTimeStamp;
    public String name;
    /**
     * Set by whoever builds the list, to mark the final programme row.
     */
    public boolean isLast;
    public String status;
    /**
     * Set by the builder, not derived from the times or from status here.
     */
    public boolean isPlaying;
    public String curSeek;
    public String seekTime;
    public String tvName;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isLast() {
        return isLast;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public String getCurSeek() {
        return curSeek;
    }

    @Override
    public String getSeekTime() {
        return seekTime;
    }

    @Override
    public String getTvName() {
        return tvName;
    }
}
