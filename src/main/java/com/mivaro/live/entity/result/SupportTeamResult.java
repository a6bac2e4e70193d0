package com.mivaro.live.entity.result;

/** Answer to supporting a team; the request's tags (match id, team flag) come back on it. */
public class SupportTeamResult extends NewBaseResult {
}
