package com.mivaro.sport.player.base;

/** skeleton */
public interface PlayerAttachable {
}
