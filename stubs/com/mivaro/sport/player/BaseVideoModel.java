// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.BaseVideoModel.
package com.mivaro.sport.player;

import java.io.Serializable;

/**
 * Stand-in for the video player SDK: the base of the models the player plays; it carries the time
 * window of a carousel (rotation) channel program.
 */
public class BaseVideoModel implements Serializable {

    /** The time window of a carousel program, in seconds; endTime -1 means the program now on. */
    public static class RotationParam implements Serializable {
        public long serverTime;
        public long startTime;
        public long endTime;
    }

    /** Set for carousel channel programs, null otherwise. */
    public RotationParam rotationParam;

    /** True for a carousel channel program. */
    public boolean isRotationType() {
        return rotationParam != null;
    }

    /** True for the carousel program that is on now (endTime -1). */
    public boolean isRotationLive() {
        return rotationParam != null && rotationParam.endTime == -1;
    }
}
