package com.mivaro.live.entity;

import com.mivaro.sport.player.NoPrivilegeReason;

import java.util.HashSet;

/** What the no-privilege view needs to know about the stream the user may not watch. */
public interface NoPrivilegable {
    String getId();

    String getTitle();

    /** true for a live stream, false for a video on demand. */
    boolean isLive();

    boolean isFromLive();

    String getEpgcata_id();

    String getCP();

    String getOutLink();

    String getStartTime();

    String getEndTime();

    HashSet<NoPrivilegeReason> getReason();
}
