package com.mivaro.live.entity;

import java.util.List;

public interface NoPrivilegable {
    String getCP();
    String getEndTime();
    String getEpgcata_id();
    String getId();
    String getOutLink();
    String getReason();
    String getStartTime();
    String getTitle();
    boolean isFromLive();
    boolean isLive();
}
