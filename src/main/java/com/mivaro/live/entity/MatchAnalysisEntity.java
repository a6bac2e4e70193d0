package com.mivaro.live.entity;

import java.io.Serializable;

/** Part of the match detail JSON that no screen reads yet; kept so the detail keeps its shape. */
public class MatchAnalysisEntity implements Serializable {
}
